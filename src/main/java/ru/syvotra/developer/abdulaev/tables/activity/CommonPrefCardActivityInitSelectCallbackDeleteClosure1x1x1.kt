/*
 * Handles the result of a column delete: on success the list is rebuilt from the view model with
 * initRecyclerView, otherwise the cannot_delete_numbering_column toast is shown and nothing is
 * redrawn.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.toast

internal class CommonPrefCardActivityInitSelectCallbackDeleteClosure1x1x1(private val activity: CommonPrefCardActivity) : (Boolean) -> Unit{
    override fun invoke(isDeleted: Boolean) {
        if (isDeleted) activity.initRecyclerView(activity.viewModel) else activity.apply {
            toast(getString(R.string.cannot_delete_numbering_column))
        }
    }
}
