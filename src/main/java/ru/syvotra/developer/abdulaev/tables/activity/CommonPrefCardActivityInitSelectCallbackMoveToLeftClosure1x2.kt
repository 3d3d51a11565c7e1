/*
 * Finishes a left move of totals once the view model reports whether the move is allowed, in the
 * same way as the column move: it either refuses with a toast and calls end, or calls
 * replaceTotals with end passed along.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.toast
import ru.syvotra.developer.abdulaev.tables.model.DirectionHor
import ru.syvotra.developer.abdulaev.tables.model.Total
import ru.syvotra.developer.abdulaev.tables.services.History
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.SelectCallback

internal class CommonPrefCardActivityInitSelectCallbackMoveToLeftClosure1x2(private val activity: CommonPrefCardActivity, private val end: () -> Unit,
                               private val callback: SelectCallback, private val totalList: List<Total>) : (Boolean) -> Unit {
    override fun invoke(isAllowed: Boolean) {
        if (!isAllowed) {
            activity.apply { toast(getString(R.string.moving_not_available)) }
            end()
        } else {
            callback.replaceTotals(DirectionHor.left, totalList, end)
            // The rows are sorted, filtered and redrawn again after the totals move only when
            // sortPref shows totals for periods of these columns.
            if (activity.card.sortPref.isShowingTotalsForPeriods(activity.card.columns)) {
                activity.viewModel.sortAndFiltrate()
                activity.notifyItems()
            }
            // The preference screen skips router updates and history; elsewhere the totals are
            // refreshed and the card is saved.
            if (!activity.isPrefActivity) {
                activity.viewModel.router.updateTotals()
                History.saveToHistory(activity.card)
            }
        }
    }
}
