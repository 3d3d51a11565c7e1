/*
 * Handles the result of a move to the right: on failure it shows a message and finishes, and on
 * success it swaps in the given totals and refreshes the state that depends on them.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.toast
import ru.syvotra.developer.abdulaev.tables.model.DirectionHor
import ru.syvotra.developer.abdulaev.tables.model.Total
import ru.syvotra.developer.abdulaev.tables.services.History
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.SelectCallback

class CommonPrefCardActivityInitSelectCallbackMoveToRightClosure1x2(
    private val activity: CommonPrefCardActivity,
    private val end: () -> Unit,
    private val owner: SelectCallback,
    private val totalList: List<Total>
) : (Boolean) -> Unit {

    override operator fun invoke(success: Boolean) {
        if (!success) {
            activity.toast(activity.getString(R.string.moving_not_available))
            end()
        }
        else {
            // On success, end is passed to replaceTotals instead of being called here, so that
            // call decides when to finish.
            owner.replaceTotals(DirectionHor.right, totalList, end)
            // Re-sorting and notifying the items happen only when the card shows totals for
            // periods.
            if (
                activity.card.sortPref.isShowingTotalsForPeriods(activity.card.columns)
            ) {
                activity.viewModel.sortAndFiltrate()
                activity.notifyItems()
            }
            // Inside the preference activity, the router update and the history save are both
            // skipped.
            if (!activity.isPrefActivity) {
                activity.viewModel.router.updateTotals()
                History.saveToHistory(activity.card)
            }
        }
    }
}
