/*
 * Card callback that moves selectedTotal to the left within the card's totals and passes move's
 * Boolean to result.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.DirectionHor
import ru.syvotra.developer.abdulaev.tables.model.Total
import ru.syvotra.developer.abdulaev.tables.move

class CardViewModelMoveToLeftTotalClosure(
    private val selectedTotal: Total,
    private val result: (Boolean) -> Unit
) : (Card) -> Unit {
    override fun invoke(card: Card) {
        val totals = card.totals
        // indexOf returns -1 when selectedTotal is not in the list, and that index goes to move
        // unchanged.
        result(totals.move(totals.indexOf(selectedTotal), DirectionHor.left))
    }
}
