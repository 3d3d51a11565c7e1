/*
 * A callback that reapplies the card's period preference to the date period view of the card
 * binding.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.model.Card

class CommonPrefCardActivityPrefLayoutClosure4(
    private val card: Card,
    private val activity: CommonPrefCardActivity
) : () -> Unit {
    override fun invoke() {
        card.periodPref.customizeDatePeriod(activity.cardBinding.datePeriodCard, card)
    }
}
