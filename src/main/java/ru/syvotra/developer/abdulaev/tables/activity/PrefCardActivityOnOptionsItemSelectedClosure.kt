/*
 * Handles a pick from an item-choice dialog by inserting a column of the chosen type, named after
 * the item, directly after the first selected column. It then rebuilds the table view, re-binds
 * element clicks, scrolls fully right and selects the new column.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.view.View
import ru.syvotra.developer.abdulaev.tables.dialogs.ItemChoiceDialog
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.SelectedElement
import ru.syvotra.developer.abdulaev.tables.model.ColumnType

internal class PrefCardActivityOnOptionsItemSelectedClosure(
    private val columnTypeList: List<ColumnType>,
    private val elements: List<SelectedElement>,
    private val activity: PrefCardActivity

) : (Int, ItemChoiceDialog.Item) -> Unit {

    override fun invoke(which: Int, item: ItemChoiceDialog.Item) {
        val selectedElement = columnTypeList[which]
        // Precondition: the first selected element must be a column, otherwise the cast throws.
        // For example, selecting column 2 inserts the new column at 3.
        val columnNum = (elements.first() as SelectedElement.ElementColumn).columnIndex
        val newColumnNum = columnNum + 1
        activity.viewModel.addColumn(selectedElement, item.name, newColumnNum)
        activity.initRecyclerView(activity.viewModel)
        activity.initClicksOfElements(true)
        // The scroll is posted so that it runs after the rebuilt view is laid out.
        activity.binding.horizontalScrollView.post { activity.binding.horizontalScrollView.fullScroll(View.FOCUS_RIGHT) }
        activity.selectColumn(newColumnNum)
    }
}
