/*
 * Suspend block that deletes one group of a card's rows. With isFiltered true it takes the rows
 * whose filtrated flag is set, and otherwise the remaining rows. It adds them to the view model's
 * selectedRows and then calls deleteRows. After deleting the filtrated rows, it resets the filter
 * prefs and refreshes the filter button tint through main.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.filter

import android.app.Activity

import kotlinx.coroutines.CoroutineScope

import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.helpers.Filter
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

internal class SearchLayoutDeleteClosure6x1x1x1x1x1(
    private val model: CardViewModel,
    private val isFiltered: Boolean,
    private val filter: Filter,
    private val activity: Activity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = with(model) {
        val rows = card().rows
        // Rows are appended to whatever selectedRows already holds; nothing here clears it first.
        val selectedRows = selectedRows
        if (isFiltered) selectedRows.addAll(rows.filter { it.filtrated }) else
            selectedRows.addAll(rows.filter { !it.filtrated })
        deleteRows()
        if (isFiltered) {
            filter.filterPref.reset()
            // The tint change touches a view, so it runs inside main rather than directly in this
            // suspend block.
            main { (activity as CardActivity).searchLayout.updateFilterBtnTint() }
        }
    }
}
