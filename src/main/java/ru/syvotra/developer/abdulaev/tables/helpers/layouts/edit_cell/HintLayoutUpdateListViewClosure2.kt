/*
 * Refreshes the hint lists shown in HintLayout. It first refilters the layout's lists and repairs
 * the shared selection, then does view work inside main: it sizes the list row, reloads items, the
 * adapter and the buttons, and hides the container when no lists remain.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import android.view.View
import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.database.entities.HintList.Hint.Companion.localHintListID
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.model.ColumnType

class HintLayoutUpdateListViewClosure2(
    private val layout: HintLayout
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        layout.updateHintsWithColumnFilter()
        // cellInfo must be set before this runs, or the !! throws.
        val type = layout.cellInfo!!.cell.type
        // keep the current selection only if that list is still shown
        val find = layout.hints.any { it.id == HintLayout.selectedListID.get() }
        // When no lists are shown, localHintListID becomes the selection.
        if (!find) HintLayout.selectedListID.set( layout.hints.getOrNull(0)?.id?:localHintListID )
        main {
            layout.binding.recyclerEntity.let {
                // The row height is 62 for IMAGE columns and 40 otherwise, scaled by display
                // density; at density 2.0 that gives 124 or 80 px.
                it.layoutParams = it.layoutParams.also {lp ->
                    lp.height = ((if (type == ColumnType.IMAGE) 62f else 40f)*layout.activity.resources.displayMetrics.density).toInt()
                }
            }
            // This runs after the selection repair above, so updateItems sees the final
            // selectedListID.
            layout.updateItems()
            layout.adapterTab.dataSet = layout.hints
            layout.showingButtons()
            layout.binding.run {
                // An empty filtered list hides the whole hint container rather than showing an
                // empty row.
                hintContainer.visibility = if (layout.hints.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }
}
