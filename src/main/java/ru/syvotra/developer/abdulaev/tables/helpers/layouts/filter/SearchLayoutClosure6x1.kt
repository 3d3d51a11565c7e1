/*
 * Builds the row context menu and the delete confirmation for a card whose rows are split by their
 * filtrated flag. invoke splits the rows into two lists and hands both to the menu initializer.
 * delete stores the filtered choice in the view model's saved state, then shows a dialog whose
 * positive action reads it back and runs the deletion on the view model.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.filter

import android.app.Activity
import android.view.View
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.dialogs.ChoiceDialog
import ru.syvotra.developer.abdulaev.tables.helpers.Filter
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.helpers.runMainOnLifeCycle
import ru.syvotra.developer.abdulaev.tables.helpers.runOnViewModel
import ru.syvotra.developer.abdulaev.tables.helpers.menu.ContextMenuHelper
import ru.syvotra.developer.abdulaev.tables.model.Card

internal class SearchLayoutClosure6x1(private val layout: SearchLayout, private val view: View, private val filter: Filter) : (Card) -> Unit {

    override fun invoke(card: Card) {
        layout.cardActivity.runMainOnLifeCycle {
            // Each row lands in exactly one of the two lists, because both filters test the same
            // flag with opposite results.
            val visibleRows = io { card.rows.filter { !it.filtrated } }
            val invisibleRows = io { card.rows.filter { it.filtrated } }
            ContextMenuHelper.contextMenu(layout.cardActivity, view, initMenu = SearchLayoutClosure6x1x1x1(visibleRows, invisibleRows, layout, filter))
        }
    }

    companion object {

        fun SearchLayout.delete(filter: Filter, filtered: Boolean) {
            viewModel.savedState["filtered"] = filtered

            val title = cardActivity.getString(R.string.warning)
            // When filtered is true the hidden rows are the ones deleted, so the invisible-rows
            // warning is shown; when it is false the visible-rows warning is shown.
            val warning = if (filtered) cardActivity.resources.getString(R.string.invisible_rows_deleting_warning)
            else cardActivity.resources.getString(R.string.visible_rows_deleting_warning)

            class DeleteFilteredAction(private val filter: Filter) : (Activity) -> Unit {

                override fun invoke(activity: Activity) {
                    if (activity is CardActivity) {
                        val viewModel = activity.viewModel
                        // The flag is read from the saved state that delete wrote, not from
                        // delete's parameter, and the cast throws if the key is missing.
                        val filtered = viewModel.savedState.get<Boolean>("filtered") as Boolean
                        viewModel.runOnViewModel(block = SearchLayoutDeleteClosure6x1x1x1x1x1(viewModel, filtered, filter, activity))
                    }
                }
            }

            val dialog = ChoiceDialog.create(title, warning, R.string.delete, R.string.cancel, R.color.colorRedButton, positiveClick = DeleteFilteredAction(filter), negativeClick = SearchLayoutDeleteClosure6x1x1x2)
            dialog.show(cardActivity.supportFragmentManager, "delete_filtered")
        }
    }
}
