/*
 * Suspend callback that removes rows from the card, the model's sorted list and the repository,
 * then saves the card to History.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.deleteRows
import ru.syvotra.developer.abdulaev.tables.model.Row
import ru.syvotra.developer.abdulaev.tables.model.Status
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.services.History

class CardViewModelDeleteRowsClosure2(
    private val deletedRows: List<Row>,
    private val model: CardViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        deletedRows.forEach { it.status = Status.NONE }
        val card = model.card()
        card.deleteRows(deletedRows)
        model.sortedRows.removeAll(deletedRows)
        // The list is re-sorted and filtered only when period totals are shown; otherwise removing
        // the rows from sortedRows is enough.
        if (card.sortPref.isShowingTotalsForPeriods(card.columns)) {
            model.sortAndFiltrate()
        }
        // Clearing the selection, refreshing totals and leaving select mode run inside main,
        // before the repository delete and the history save.
        main {
            model.unSelect()
            model.updateTotals()
            model.setSelectMode(CardViewModel.SelectMode.NONE)
        }
        repo.deleteRows(deletedRows)
        History.saveToHistory(card)
    }
}
