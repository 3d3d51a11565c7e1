/*
 * Per-card display settings: toggles for the period date, totals and horizontal scrolling, a cell
 * height and a counter colour.
 */
package ru.syvotra.developer.abdulaev.tables.model

import ru.syvotra.developer.abdulaev.tables.R
import splitties.init.appCtx
import splitties.resources.color

class PrefForCard {

    var isShowDatePeriod: Boolean = true

    var isShowTotalInfo: Boolean = true

    var allowHorizontalScroll: Boolean = false

    var allowHorizontalScrollTotal: Boolean = false

    var heightCells = 35
        set(value) {
            // Values outside 18..70 are ignored and the old height stays; 70 is kept, 71 rejected.
            if (value in 18 until 71) {
                field = value
            }
        }

    var cellCounterColor = appCtx.color(R.color.colorCounter)
}
