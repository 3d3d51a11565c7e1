/*
 * Suspend callback run after a row is added: it refreshes all list items only when the card shows
 * totals for periods, then always recomputes totals.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.model.Card

class CardViewModelAddRowClosure2x1(
    private val card: Card,
    private val model: CardViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (card.sortPref.isShowingTotalsForPeriods(card.columns)) {
            model.uiControl.notifyItems()
        }
        model.updateTotals()
    }
}
