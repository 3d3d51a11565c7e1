/*
 * A callback that pushes each selected element's title preferences onto its view. A name selection
 * customizes the card name view. A column or total selection finds the TextView at its index and
 * applies that element's titlePref. Outside the pref activity, it also sends the changed element
 * to the router and saves the card to history.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.widget.TextView
import androidx.core.view.children
import ru.syvotra.developer.abdulaev.tables.databinding.TotalItemLayoutBinding
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.ElementPref
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.ElementType
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.SelectedElement
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.services.History

class CommonPrefCardActivityPrefLayoutClosure3(
    private val elementPref: ElementPref,
    private val card: Card,
    private val activity: CommonPrefCardActivity
) : () -> Unit {
    override fun invoke() {
        elementPref.selectedElementList.forEach {
            when (it.elementType) {
                ElementType.NAME -> card.namePref.customize(activity.cardBinding.nameCard)
                else -> {
                    if (it is SelectedElement.ElementColumn) {
                        // The drag knobs of a selected column sit between the titles
                        val view = activity.binding.columnContainer.children.filterIsInstance<TextView>().elementAt(it.columnIndex)
                        card.columns[it.columnIndex].run {
                            titlePref.customize(view)
                            if (!activity.isPrefActivity) {
                                activity.viewModel.router.updateColumns(listOf(this))
                                History.saveToHistory(card)
                            }
                        }
                    }
                    if (it is SelectedElement.ElementTotal) {
                        // The total container is bound to reach its title container, and the index
                        // counts only TextView children.
                        val view = TotalItemLayoutBinding.bind(activity.totalContainer).totalTitleContainer.children.filterIsInstance<TextView>().elementAt(it.totalIndex)
                        card.totals[it.totalIndex].run {
                            titlePref.customize(view)
                            // Item views are redrawn only when totals per period are shown, since
                            // they may display this total.
                            if (card.sortPref.isShowingTotalsForPeriods(card.columns)) activity.notifyItems()
                            if (!activity.isPrefActivity) {
                                activity.viewModel.router.updateTotals(totals = listOf(this))
                                History.saveToHistory(card)
                            }
                        }
                    }
                }
            }
        }
    }
}
