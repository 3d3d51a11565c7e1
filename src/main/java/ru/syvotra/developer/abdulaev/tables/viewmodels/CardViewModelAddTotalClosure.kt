/*
 * Card callback that adds a total at position and then fits the totals' widths to
 * displayParam.width, so the width step also covers the new total.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import ru.syvotra.developer.abdulaev.tables.displayParam
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addTotal
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.widthTotalsToFullScreen
import ru.syvotra.developer.abdulaev.tables.model.Card

class CardViewModelAddTotalClosure(val position: Int) : (Card) -> Unit {
    override fun invoke(it: Card) {
        it.addTotal(position)
        it.widthTotalsToFullScreen(displayParam.width)
    }

}
