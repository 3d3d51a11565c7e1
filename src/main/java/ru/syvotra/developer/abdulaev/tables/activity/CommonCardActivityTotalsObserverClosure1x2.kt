/*
 * Observer callback that hands each received card's totals calculation to the activity's
 * multi-caller with true, so the work runs through that caller rather than directly here.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.helpers.scoups.calcTotals
import ru.syvotra.developer.abdulaev.tables.model.Card

internal class CommonCardActivityTotalsObserverClosure1x2(
    private val activity: CommonCardActivity
) : (Card) -> Unit {
    override fun invoke(card: Card) {
        activity.totalEvaluateMultiCaller.call(true) {
            card.calcTotals()
        }
    }
}
