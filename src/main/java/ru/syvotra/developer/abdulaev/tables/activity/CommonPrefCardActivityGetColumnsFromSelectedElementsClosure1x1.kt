/*
 * Copies the selected columns of a card into targetColumns; selected elements of other kinds, such
 * as text views, are skipped.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.SelectedElement
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.Column

internal class CommonPrefCardActivityGetColumnsFromSelectedElementsClosure1x1(private val selectedElementList: List<SelectedElement>,
                                       private val targetColumns: MutableList<Column>) : (Card) -> Unit{
    override fun invoke(card: Card) {
        selectedElementList.filterIsInstance<SelectedElement.ElementColumn>().forEach {
            // Columns are appended in selection order, so a repeated entry adds the same column
            // twice; each columnIndex must lie within card.columns.
            targetColumns.add(card.columns[it.columnIndex])
        }
    }
}
