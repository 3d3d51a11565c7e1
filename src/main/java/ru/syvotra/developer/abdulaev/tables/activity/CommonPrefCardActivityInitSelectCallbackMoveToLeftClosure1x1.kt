/*
 * Moves a group of columns one step left after the view model approves the move. The permission
 * check uses only the first column, then replaceColumns shifts the whole list and receives end so
 * it can finish the operation. Outside the preference screen, the router refreshes columns and
 * rows and the card is saved to history.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import kotlinx.coroutines.CoroutineScope

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.toast
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.DirectionHor
import ru.syvotra.developer.abdulaev.tables.services.History
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.SelectCallback

internal class CommonPrefCardActivityInitSelectCallbackMoveToLeftClosure1x1(private val activity: CommonPrefCardActivity, private val columnList: List<Column>,
                               private val end: () -> Unit, private val callback: SelectCallback) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        // columnList must not be empty; the value argument is ignored.
        val column = columnList[0]
        activity.viewModel.moveToLeftColumn(column) { isAllowed ->
            main {
                if (!isAllowed) {
                    activity.toast(activity.getString(R.string.moving_not_available))
                    // end is called here because replaceColumns, which would otherwise receive it,
                    // is skipped.
                    end()
                } else {
                    callback.replaceColumns(DirectionHor.left, columnList, end)
                    if (!activity.isPrefActivity) {
                        activity.viewModel.router.updateColumns()
                        activity.viewModel.router.updateRows()
                        History.saveToHistory(activity.card)
                    }
                }
            }
        }
    }
}
