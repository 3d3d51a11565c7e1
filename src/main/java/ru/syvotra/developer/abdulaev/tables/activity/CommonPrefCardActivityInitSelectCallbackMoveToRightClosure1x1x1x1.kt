/*
 * Coroutine body that applies a right move of columns using an isAllowed result computed before
 * the body was built; the scope argument is unused. It works like the left move: it either refuses
 * with a toast and calls end, or calls replaceColumns to the right with end passed along.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import kotlinx.coroutines.CoroutineScope

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.toast
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.DirectionHor
import ru.syvotra.developer.abdulaev.tables.services.History
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.SelectCallback

internal class CommonPrefCardActivityInitSelectCallbackMoveToRightClosure1x1x1x1(private val isAllowed: Boolean, private val activity: CommonPrefCardActivity,
                                private val end: () -> Unit, private val callback: SelectCallback,
                                private val columnList: List<Column>) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!isAllowed) {
            activity.toast(activity.getString(R.string.moving_not_available))
            end()
        } else {
            callback.replaceColumns(DirectionHor.right, columnList, end)
            // Outside the preference screen, the router refreshes columns and rows before the card
            // is saved to history.
            if (!activity.isPrefActivity){
                activity.viewModel.router.updateColumns()
                activity.viewModel.router.updateRows()
                History.saveToHistory(activity.card)
            }
        }
    }
}
