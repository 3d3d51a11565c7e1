/*
 * Card callback that deletes one column, redistributes widths among the card's columns, and, only
 * if the delete succeeded, refreshes the card, the model's column data and totals.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import ru.syvotra.developer.abdulaev.tables.WidthEntity
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.deleteColumn
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.update
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.Column

class CardViewModelDeleteColumnClosure(
    private val column: Column,
    private val model: CardViewModel,
    private val result: (Boolean) -> Unit
) : (Card) -> Unit {
    override fun invoke(it: Card) {
        val delete = it.deleteColumn(column)
        // This runs whether or not the delete succeeded, using the width of the given column.
        WidthEntity.distributionWidthOf(it.columns, column.width)
        if (delete) {
            it.update()
            model.updateColumnDL()
            model.updateTotals()
        }
        // result is always called, with the same flag deleteColumn returned.
        result(delete)
    }
}
