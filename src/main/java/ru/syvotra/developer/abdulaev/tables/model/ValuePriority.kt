/*
 * Four priority levels pairing a color, a rank from 1 (high) to 4 and a string resource; colors
 * are read from the app context.
 */
package ru.syvotra.developer.abdulaev.tables.model

import ru.syvotra.developer.abdulaev.tables.R

import splitties.init.appCtx
import splitties.resources.color

enum class ValuePriority(val color: Int, val priority: Int, val priorityName: Int) {
    high(appCtx.color(R.color.high_priority), 1, R.string.high),
    mid(appCtx.color(R.color.mid_priority), 2, R.string.middle),
    low(appCtx.color(R.color.low_priority), 3, R.string.low),
    noPriority(0, 4, R.string.not_priority)
}
