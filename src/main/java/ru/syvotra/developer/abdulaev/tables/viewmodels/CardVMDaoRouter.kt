/*
 * Sends card saves from a CardViewModel to the repository, always through one MultiCallerForAll
 * bound to the view model's scope. Each method gives the caller a key (a list, or null for
 * whole-card writes) and the repository work to run. The caller's start and end hooks toggle
 * updatedCardInProcess, which shows whether a save is running.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import androidx.lifecycle.viewModelScope
import ru.syvotra.developer.abdulaev.tables.helpers.MultiCallerForAll
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.Row
import ru.syvotra.developer.abdulaev.tables.model.Total
import ru.syvotra.developer.abdulaev.tables.repo

class CardVMDaoRouter(private val viewModel: CardViewModel) {

    private val saveCaller = MultiCallerForAll<Any?>(viewModel.viewModelScope).apply {
        callStart = {
            updatedCardInProcess = true
        }
        callEnd = {
            updatedCardInProcess = false
        }
    }
    /**
     * Set to true by callStart and back to false by callEnd.
     */
    var updatedCardInProcess = false

    fun addRows(list:List<Row>) {
        // toList hands the repository a new list, so later edits to the caller's list do not
        // change what gets saved.
        saveCaller.call(list) { repo.addRows(list.toList()) }
    }

    fun deleteRows(deletedRows: List<Row>) {
        saveCaller.call(deletedRows){repo.deleteRows(deletedRows.toList())}
    }

    fun replaceCardInDao(end: () -> Unit = {}) {
        viewModel.card { card: Card ->
            saveCaller.call(null) {
                repo.replaceCard(card)
                viewModel.syncCard(FireSaveInfo.Action.add)
                main { end() }
            }
        }
    }

    fun updateCardInDao(saveColumns: Boolean, saveRows: Boolean, saveTotals: Boolean) {
        viewModel.card { card: Card ->
            saveCaller.call(null) {
                repo.updateCard(
                    card,
                    saveColumns,
                    saveRows,
                    saveTotals
                )
            }
        }
    }

    /**
     * If rawCard is null, the default is an empty list, and the call still goes through
     * saveCaller.
     */
    fun updateColumns(columns: List<Column> = viewModel.rawCard?.columns ?: emptyList()) {  //Update columns in DB
        saveCaller.call(columns) { repo.updateColumns(columns.toList()) }
    }

    fun updateRows(list:List<Row> = viewModel.rawCard?.rows ?: emptyList()) {  //Update rows in DB
        saveCaller.call(list, CardVMDaoRouterUpdateRowsClosure(list))
    }

    fun updateTotals(
        updateDateChange: Boolean = true,
        totals: List<Total> = viewModel.rawCard?.totals ?: emptyList()
    ) {  //Update totals in DB
        saveCaller.call(
            totals,
            CardVMDaoRouterUpdateTotalsClosure(
                totals,
                updateDateChange
            )
        )
    }
}
