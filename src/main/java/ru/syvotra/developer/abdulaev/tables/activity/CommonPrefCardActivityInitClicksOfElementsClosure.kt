/*
 * Turns click handling on or off for the card's editable elements: each column view, the name and
 * date fields, and the totals through setClickTotals.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.ElementType
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.SelectedElement
import ru.syvotra.developer.abdulaev.tables.model.Card

internal class CommonPrefCardActivityInitClicksOfElementsClosure(private val isClickable: Boolean, private val activity: CommonPrefCardActivity) : (Card) -> Unit {
    override fun invoke(card: Card) {
        card.columns.indices.forEach{
            // The index is saved here because inside the click listener below, it refers to the
            // clicked View, not to this column index.
            val localColumn = it
            val columnContainer = activity.binding.columnContainer
            // Views are matched to columns by position, so the container needs a child at every
            // index of card.columns.
            val column = columnContainer.getChildAt(it)
            if (isClickable) {
                column.setOnClickListener {
                    activity.apply {
                        // The old selection is cleared first so that only this column stays
                        // selected.
                        viewModel.unSelect()
                        selectColumn(localColumn)
                    }
                }
            } else column.setOnClickListener(null)
        }
        // The name and date fields select an ElementTextView through prefSelectedControl instead
        // of selectColumn; a null listener disables them.
        if (isClickable) activity.cardBinding.nameCard.setOnClickListener {
            activity.viewModel.prefSelectedControl.select(SelectedElement.ElementTextView(ElementType.NAME))
        }
        else activity.cardBinding.nameCard.setOnClickListener(null)

        if (isClickable) activity.cardBinding.datePeriodCard.setOnClickListener {
            activity.viewModel.prefSelectedControl.select(SelectedElement.ElementTextView(ElementType.DATE))
        } else activity.cardBinding.datePeriodCard.setOnClickListener(null)

        activity.setClickTotals(isClickable)
    }
}
