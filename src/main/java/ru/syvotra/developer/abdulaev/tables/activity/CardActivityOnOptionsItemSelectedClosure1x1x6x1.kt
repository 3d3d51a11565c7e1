/*
 * Fills a context menu with row-deletion entries for the row at indexOfSelected in
 * model.sortedRows. Each entry's action runs only when it is chosen, and the above and below
 * entries are added only when such rows exist.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.menu.ContextMenuHelper
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

class CardActivityOnOptionsItemSelectedClosure1x1x6x1(
    private val indexOfSelected: Int,
    private val model: CardViewModel,
    private val activity: CardActivity,
) : (ContextMenuHelper.ContextMenuBuilder) -> Unit {
    override fun invoke(contextMenu: ContextMenuHelper.ContextMenuBuilder) {
        contextMenu.add(R.string.delete_row) {
            CardActivityOnOptionsItemSelectedClosure1x1x6x1x1(activity, model)()
        }
        // Skipped for the first row (index 0), since no rows lie above it.
        if (indexOfSelected > 0)
            contextMenu.add(R.string.delete_rows_above) {
                CardActivityOnOptionsItemSelectedClosure1x1x6x1x2(model, indexOfSelected, activity)()
            }
        if (indexOfSelected < model.sortedRows.lastIndex)
            contextMenu.add(R.string.delete_rows_below) {
                // subList's end is exclusive, so lastIndex + 1 takes every row after the
                // selection; for example, selecting index 2 of 5 rows passes indices 3 and 4.
                activity.variantClick(model, model.sortedRows.subList(indexOfSelected + 1, model.sortedRows.lastIndex + 1))
                true
            }
    }
}
