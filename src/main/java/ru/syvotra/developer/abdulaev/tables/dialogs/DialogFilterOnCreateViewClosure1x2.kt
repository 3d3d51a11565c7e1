/*
 * When a card arrives, this wires the period-from and period-to fields to date pickers. Each
 * picked date is written into filterPref.period as its minimum or maximum, and then the dialog
 * recalculates. Only after the listeners are set does it start observing remote changes to the
 * card, using the card's refId and pageId.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import ru.syvotra.developer.abdulaev.tables.databinding.FilterLayoutBinding
import ru.syvotra.developer.abdulaev.tables.helpers.observeCardChangesFromFire
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.DirectionHor
import ru.syvotra.developer.abdulaev.tables.model.FilterPref

internal class DialogFilterOnCreateViewClosure1x2(
    private val binding: FilterLayoutBinding,
    private val dialog: DialogFilter,
    private val filterPref: FilterPref,
) : (Card) -> Unit {
    override fun invoke(
        card: Card,
    ) {
        binding.periodFrom.setOnClickListener {
            // The start-date picker opens toward the left, and the end-date picker below opens
            // toward the right.
            dialog.showDatePicker(
                it,
                DirectionHor.left,
            ) { date ->
                filterPref.apply {
                    period.minDate = date
                }

                dialog.calc()
            }
        }

        binding.periodTo.setOnClickListener {
            dialog.showDatePicker(
                it,
                DirectionHor.right,
            ) { date ->
                filterPref.apply {
                    period.maxDate = date
                }

                dialog.calc()
            }
        }

        // The dialog is passed both as the receiver and as the first argument of the observer.
        dialog.observeCardChangesFromFire(
            dialog,
            card.refId,
            card.pageId,
        )
    }
}
