/*
 * Moves the selected total one place right in a card's totals and passes move's Boolean outcome to
 * result.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.DirectionHor
import ru.syvotra.developer.abdulaev.tables.model.Total
import ru.syvotra.developer.abdulaev.tables.move

internal class CardViewModelMoveToRightTotalClosure(
    private val selectedTotal: Total,
    private val result: (Boolean) -> Unit
    ) : (Card) -> Unit{

    override fun invoke(it: Card) {

        val totals = it.totals
        // indexOf finds the first equal entry, giving -1 when it is absent.
        val position = totals.indexOf(selectedTotal)
        result(totals.move(position, DirectionHor.right))
    }
}
