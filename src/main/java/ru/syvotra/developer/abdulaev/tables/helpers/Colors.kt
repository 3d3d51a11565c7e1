/*
 * Holds app colors resolved through the application context on first use.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import ru.syvotra.developer.abdulaev.tables.R
import splitties.init.appCtx
import splitties.resources.color

object Colors {

    val colorSecondary: Int by lazy {
        appCtx.color(R.color.colorSecondary)
    }
}
