/*
 * A suspending callback that applies a changed preference to the card's columns or its totals. The
 * type of the list's first element chooses the branch, and items of the other type are filtered
 * out. For columns, the view model gets them first; outside the pref activity the router and
 * history are updated, and then totals are refreshed on the main thread. For totals, each total is
 * recalculated and its view refreshed on the main thread.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.helpers.CardViewGetter
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.customizeTextWithFormula
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.Total
import ru.syvotra.developer.abdulaev.tables.services.History

class CommonPrefCardActivityPrefChangedClosure(
    private val list: List<Any>,
    private val activity: CommonPrefCardActivity,
    private val updateRows: Boolean
) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        // An empty list throws NoSuchElementException from first().
        if (list.first() is Column) {
            val columns = list.filterIsInstance<Column>()
            activity.viewModel.columnPrefChanged(columns)
            if (!activity.isPrefActivity) {
                // Row updates and the history snapshot apply only when this is not the pref
                // activity.
                activity.viewModel.router.updateColumns(columns)
                if (updateRows) {
                    activity.viewModel.router.updateRows()
                }
                History.saveToHistory(activity.card)
            }
            main {
                // Totals are refreshed after the column change, so they see the new column
                // preferences.
                activity.viewModel.updateTotals()
            }
        } else {
            list
                .filterIsInstance<Total>()
                .forEach {
                    // The view is found by the total's position in card.totals; indexOf returns
                    // the first equal total.
                    val view = CardViewGetter.totalValue(
                        activity.totalContainer,
                        activity.card.totals.indexOf(it)
                    )
                    // The formula is computed before the main block, which then reads it.value for
                    // the view's text.
                    it.calcFormula(activity.card)
                    // Views are touched on the main thread only
                    main {
                        view.text = it.value
                        customizeTextWithFormula(view, it.totalPref.prefForTextView)
                        if (!activity.isPrefActivity) {
                            activity.viewModel.router.updateTotals(totals = listOf(it))
                            History.saveToHistory(activity.card)
                        }
                        // Rows are redrawn only when totals per period are shown.
                        if (activity.card.sortPref.isShowingTotalsForPeriods(activity.card.columns)) activity.notifyItems()
                    }
                }
        }
    }
}
