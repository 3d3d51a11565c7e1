/*
 * Observer callback that redraws the received card's plate into the activity's card binding, once
 * for each card delivered.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.helpers.scoups.inflatePlate
import ru.syvotra.developer.abdulaev.tables.model.Card

internal class CommonCardActivityTotalsObserverClosure1x1(
    private val activity: CommonCardActivity
) : (Card) -> Unit {
    override fun invoke(card: Card) {
        card.inflatePlate(activity.cardBinding)
    }
}
