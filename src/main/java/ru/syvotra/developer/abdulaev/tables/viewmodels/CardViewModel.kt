/*
 * Holds one open table for its screen: the loaded card, its rows in sorted order, and the row or
 * cell selection. It turns user edits into in-memory changes, router writes, history entries and
 * UI refreshes. Code that needs the card goes through card(), which runs the block at once or
 * queues it until initialization stores rawCard and drains the queue. Most suspend methods change
 * the model, then post UI work through main. modeObserver clears the selection when selectMode
 * returns to NONE.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import java.util.Calendar
import ru.syvotra.developer.abdulaev.tables.activity.CardInfo
import ru.syvotra.developer.abdulaev.tables.activity.CardUIControl
import ru.syvotra.developer.abdulaev.tables.copyFields
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.displayParam
import ru.syvotra.developer.abdulaev.tables.helpers.Filter
import ru.syvotra.developer.abdulaev.tables.helpers.MyLiveData
import ru.syvotra.developer.abdulaev.tables.helpers.continuation
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.PrefSelectedControl
import ru.syvotra.developer.abdulaev.tables.helpers.liveData
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.runOnViewModel
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addColumn
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addRow
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.sortedList
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.update
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.updateColumn
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.widthColumnsToFullScreen
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.Cell
import ru.syvotra.developer.abdulaev.tables.model.CellInfo
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.model.DirectionHor
import ru.syvotra.developer.abdulaev.tables.model.Row
import ru.syvotra.developer.abdulaev.tables.model.Status
import ru.syvotra.developer.abdulaev.tables.model.Total
import ru.syvotra.developer.abdulaev.tables.model.ValueLong
import ru.syvotra.developer.abdulaev.tables.model.ValueString
import ru.syvotra.developer.abdulaev.tables.move
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.services.History

class CardViewModel(val savedState: SavedStateHandle) : ViewModel() {

    enum class SelectMode { NONE, ROW, CELL, PREF, SEARCH }

    val uiFunctions = UIFunctions.CardViewModelFunctions()
    lateinit var uiControl: CardUIControl
    lateinit var cardInfo: CardInfo

    /**
     * Set by initialization and updateCardFromDao; card() reads it under the waitingCard lock.
     */
    var rawCard: Card? = null
    /**
     * Blocks waiting for the first card; initialization drains the list.
     */
    private val waitingCard = mutableListOf<(Card) -> Unit>()

    /**
     * Rows in the card's sort order, refilled by sortAndFiltrate; totalsForPeriods skips rows
     * whose filtrated flag is set.
     */
    val sortedRows: MutableList<Row> = mutableListOf()
    /**
     * A set, so a row can be selected only once.
     */
    val selectedRows: MutableCollection<Row> = mutableSetOf()
    var selectedCellInfo: CellInfo? = null

    val router = CardVMDaoRouter(this)
    val filter = Filter(this)

    val selectMode: MyLiveData<SelectMode> = liveData(SelectMode.NONE)
    /**
     * Clears the row and cell selection whenever the mode becomes NONE; it acts only while it
     * observes selectMode.
     */
    val modeObserver = Observer<SelectMode> {
        if (it == SelectMode.NONE) {
            selectedRows.removeAll(CardViewModelModeObserverClosure1x1)
            selectedCellInfo?.cell?.isSelect = false
            selectedCellInfo = null
        }
    }

    val cardLiveData = MutableLiveData<CardUpdatingAction>()
    val columnsLiveData = MutableLiveData<List<Column>>()

    val prefSelectedControl = PrefSelectedControl(this)

    /**
     * A null live-data value reads as NONE.
     */
    fun selectMode(): SelectMode = selectMode.value ?: SelectMode.NONE

    fun setSelectMode(mode: SelectMode) {
        selectMode.value = mode
    }

    // Runs the block at once if the card is loaded, else when it is.
    fun card(block: (Card) -> Unit) {
        // The lock makes the check and the enqueue one step against initialization, so each block
        // either runs here on the caller's thread or is queued and run there; none is lost.
        val card = synchronized(waitingCard) { rawCard ?: run { waitingCard.add(block); null } } ?: return
        block(card)
    }

    /**
     * Suspends until the card is loaded, then returns it.
     */
    suspend fun card(): Card = continuation { card(CardViewModelCardClosure2x1(it)) }

    // ---------------------------------------------------------------------------------------------
    // Loading
    // ---------------------------------------------------------------------------------------------

    suspend fun initialization(cardInfo: CardInfo) {
        this.cardInfo = cardInfo
        // A missing table becomes an exception, so the caller learns the id was not found.
        val card = repo.table(cardInfo, true, true, true)
            ?: throw NullPointerException("card ${cardInfo.idCard} not found")
        initialization(card, false)
    }

    suspend fun initialization(card: Card, isOverview: Boolean) {
        // Publishing rawCard and taking the queue under one lock pairs with card(): blocks queued
        // before this point run below, and later callers see rawCard directly.
        val waiting = synchronized(waitingCard) {
            rawCard = card
            waitingCard.toList().also { waitingCard.clear() }
        }
        // rawCard is already set, so this sorts at once, before the queued blocks run.
        sortAndFiltrate()
        main { waiting.forEach { it(card) } }
        main(CardViewModelInitializationClosure2(this))
        main(CardViewModelInitializationClosure3(this))
    }

    suspend fun overview(card: Card) = io(CardViewModelOverviewClosure2(card, this))

    suspend fun updateCardFromDao() {
        val card = repo.table(cardInfo, true, true, true) ?: return
        // The selection refers to objects of the old card, so it is dropped before the reloaded
        // card is installed.
        selectedCellInfo = null
        selectedRows.clear()
        rawCard = card
        sortAndFiltrate()
        main(CardViewModelUpdateCardFromDaoClosure2x1x1(this))
    }

    fun updatePlate() = card {
        cardLiveData.value = CardUpdatingAction(it, CardUpdatingAction.Action.inflateView, CardUpdatingAction.Action.updateTotals)
    }

    fun updateTotals() = card {
        cardLiveData.value = CardUpdatingAction(it, CardUpdatingAction.Action.updateTotals)
    }

    fun updateColumnDL() = card { columnsLiveData.value = it.columns }

    /**
     * Rebuilds sortedRows, reapplies the filter and recomputes per-day totals, which are kept only
     * when the sort preferences ask for them.
     */
    fun sortAndFiltrate() = card {
        val sorted = it.sortedList(it.rows)
        sortedRows.clear()
        sortedRows.addAll(sorted)
        filter.filtrate()
        // Every row's day totals are cleared first, so turning the option off removes them.
        it.rows.forEach { row -> row.totalsForDay = null }
        if (it.sortPref.isShowingTotalsForPeriods(it.columns)) totalsForPeriods(it)
    }

    // Totals of each day (or of all days up to it) under the last shown row of that day
    private fun totalsForPeriods(card: Card) {
        // Days are read from the column the rows are sorted by.
        val index = card.columns.indexOfFirst { it.refId == card.sortPref.sortFofColumnId }
        val calendar = Calendar.getInstance()
        val dayOf = { row: Row ->
            val cell = row.cellList[index]
            if (cell.source().isBlank()) null
            else calendar.apply { timeInMillis = cell.typeValue<ValueLong>().long }.let { it.get(Calendar.YEAR) * 1000 + it.get(Calendar.DAY_OF_YEAR) }
        }
        val shown = sortedRows.filter { !it.filtrated }
        // groupBy keeps first-appearance order and the rows' order within each group, so last() is
        // the day's last shown row in the current sort; rows without a day get no totals.
        shown.groupBy(dayOf).forEach { (day, dayRows) ->
            if (day == null) return@forEach
            // With totalUntilDay the total covers every shown row dated on or before this day, not
            // only that day's rows.
            val counted = if (card.sortPref.totalUntilDay) shown.filter { row -> dayOf(row)?.let { it <= day } == true } else dayRows
            // calcFormula writes into total.value, so the card's value is saved, the day's result
            // is copied into a new Total, and the original value is restored.
            dayRows.last().totalsForDay = card.totals.map { total ->
                val value = total.value
                total.calcFormula(card, counted)
                Total().also { it.value = total.value; total.value = value }
            }
        }
    }

    suspend fun syncCard(action: FireSaveInfo.Action) {
        repo.syncService.requireSyncCard(card().refId, action)
    }

    // ---------------------------------------------------------------------------------------------
    // Rows and cells
    // ---------------------------------------------------------------------------------------------

    suspend fun addRow() {
        val card = card()
        val row = card.addRow()
        sortAndFiltrate()
        router.addRows(listOf(row))
        main { uiControl.notifyItems() }
        main(CardViewModelAddRowClosure2x1(card, this))
        History.saveToHistory(card)
    }

    suspend fun duplicateRows() {
        val card = card()
        insertRows(card, card.sortedList(selectedRows.toList()).map { it.copy() })
        main(CardViewModelPasteRowsClosure2x2(this))
        History.saveToHistory(card)
    }

    private fun insertRows(card: Card, rows: List<Row>) {
        // New rows go after the highest existing position, starting at 0 for an empty card, and
        // keep their given order.
        var position = (card.rows.maxOfOrNull { it.position } ?: -1) + 1
        rows.forEach {
            it.takeParentIds(card)
            it.position = position++
        }
        card.rows.addAll(rows)
        card.update()
        sortAndFiltrate()
        router.addRows(rows)
    }

    fun deleteRows(rows: List<Row> = selectedRows.toList()) {
        runOnViewModel(block = CardViewModelDeleteRowsClosure2(rows, this))
    }

    suspend fun cellClicked(cellInfo: CellInfo, function: (isDoubleTap: Boolean) -> Unit) {
        // A tap on the cell that is already selected (same row id and column) counts as a double
        // tap.
        val isDoubleTap = selectedCellInfo?.let {
            it.rowRefId == cellInfo.rowRefId && it.columnPosition == cellInfo.columnPosition
        } ?: false
        selectedCellInfo?.cell?.isSelect = false
        cellInfo.cell.isSelect = true
        selectedCellInfo = cellInfo
        main { setSelectMode(SelectMode.CELL) }
        main(CardViewModelCellClickedClosure3(function, isDoubleTap))
    }

    suspend fun rowClicked(index: Int) {
        val row = sortedRows[index]
        // Toggles the row; its status mirrors whether it is in selectedRows.
        if (selectedRows.remove(row)) row.status = Status.NONE
        else {
            row.status = Status.SELECT
            selectedRows.add(row)
        }
        // Leaves row mode when the last row is deselected and the check run through main returns
        // true.
        if (selectedRows.isEmpty() && main(CardViewModelRowClickedClosure2x1(this)))
            main { setSelectMode(SelectMode.NONE) }
    }

    /**
     * -1 when the row is not in sortedRows.
     */
    fun indexOfRow(cellInfo: CellInfo): Int = sortedRows.indexOfFirst { it.refId == cellInfo.rowRefId }

    /**
     * Always returns true.
     */
    fun unSelect(): Boolean {
        selectedCellInfo?.cell?.isSelect = false
        selectedCellInfo = null
        selectedRows.removeAll(CardViewModelModeObserverClosure1x1)
        uiControl.notifyItems()
        return true
    }

    // Saves the row of the selected cell after its value changed (main thread).
    fun changeCell() {
        val info = selectedCellInfo ?: return
        card { card ->
            val row = cellChanged(card, info) ?: return@card
            uiControl.notifyItem(sortedRows.indexOf(row))
            updateTotals()
        }
    }

    private fun cellChanged(card: Card, info: CellInfo): Row? {
        // The row is found by refId in card.rows; if it is gone, null is returned and nothing is
        // saved or recorded.
        val row = card.rows.firstOrNull { it.refId == info.rowRefId } ?: return null
        row.dateChange = System.currentTimeMillis()
        card.update()
        router.updateRows(listOf(row))
        History.saveToHistory(card)
        return row
    }

    fun selectedCellList(): List<CellInfo> =
        if (selectMode() == SelectMode.ROW) selectedRows.flatMap { row ->
            row.cellList.mapIndexed { i, cell -> CellInfo(cell, row.refId, i) }
        } else listOfNotNull(selectedCellInfo)

    fun updateRowsInDao(rowIds: Set<String>) = card { card ->
        router.updateRows(card.rows.filter { it.refId in rowIds })
        card(CardViewModelUpdateRowsInDaoClosure2)
    }

    fun isCapabilityPasteCell(cell: Cell?): Boolean {
        val selected = selectedCellInfo?.cell ?: return false
        // Pasting needs a selected cell outside the numbering column and a copied cell of the same
        // type.
        return cell != null && selected.type != ColumnType.NUMERATION && cell.type == selected.type
    }

    fun isCapabilityPasteRow(rows: List<Row>?): Boolean {
        val card = rawCard ?: return false
        // Each row must carry exactly the card's column types in the same order; a null or empty
        // list is refused.
        return !rows.isNullOrEmpty() && rows.all { row ->
            row.cellList.map { it.type } == card.columns.map { it.type }
        }
    }

    // Copies the selected cell into copyFields; a cut also clears the cell.
    suspend fun getCopySelectedCell(isCut: Boolean) {
        val info = selectedCellInfo ?: return
        // Stores a copy, so later edits to the cell leave the clipboard unchanged.
        copyFields.cell = info.cell.copy()
        if (isCut) {
            info.cell.clear()
            // Clearing the cell is saved as a change to its row, with a history entry.
            cellChanged(card(), info)
            main(CardViewModelGetCopySelectedCellClosure2x1(this, indexOfRow(info)))
        }
    }

    suspend fun copySelectedRows(isCut: Boolean) {
        copyFields.saveCopy(card(), selectedRows.toList())
        // deleteRows defaults to selectedRows, which saveCopy has already stored.
        if (isCut) deleteRows()
    }

    suspend fun pasteCell(update: () -> Unit) {
        val info = selectedCellInfo ?: return
        val copied = copyFields.cell ?: return
        if (!isCapabilityPasteCell(copied)) return
        // The value is stored as ValueString from the copied source text, whatever the column
        // type.
        info.cell.setTypeValue(ValueString(copied.source()))
        info.cell.pref.copyFrom(copied.pref)
        cellChanged(card(), info)
        main(CardViewModelPasteCellClosure2x1x1(this, indexOfRow(info), update))
    }

    suspend fun pasteRows() {
        val rows = copyFields.rows ?: return
        if (!isCapabilityPasteRow(rows)) return
        val card = card()
        // insertRows gives the pasted rows new positions after the last row.
        insertRows(card, rows)
        main(CardViewModelPasteRowsClosure2x2(this))
        History.saveToHistory(card)
    }

    // ---------------------------------------------------------------------------------------------
    // Structure (edits stay in memory; the callers save them)
    // ---------------------------------------------------------------------------------------------

    fun addColumn(type: ColumnType, name: String, position: Int) = card { card ->
        card.addColumn(type, name, category = cardInfo.cardCategory, position = position)
        // Without horizontal scroll the columns are resized to fill the screen width.
        if (!card.cardPref.allowHorizontalScroll) card.widthColumnsToFullScreen(displayParam.width)
        card.update()
        updateColumnDL()
    }

    fun addTotal(position: Int) = card(CardViewModelAddTotalClosure(position))

    fun deleteColumn(column: Column, result: (Boolean) -> Unit) =
        card(CardViewModelDeleteColumnClosure(column, this, result))

    fun moveToLeftTotal(total: Total, result: (Boolean) -> Unit) =
        card(CardViewModelMoveToLeftTotalClosure(total, result))

    fun moveToRightTotal(total: Total, result: (Boolean) -> Unit) =
        card(CardViewModelMoveToRightTotalClosure(total, result))

    suspend fun moveToLeftColumn(column: Column, result: suspend (Boolean) -> Unit) =
        moveColumn(column, DirectionHor.left, result)

    suspend fun moveToRightColumn(column: Column, result: suspend (Boolean) -> Unit) =
        moveColumn(column, DirectionHor.right, result)

    // The numbering column stays first.
    private suspend fun moveColumn(column: Column, direction: DirectionHor, result: suspend (Boolean) -> Unit) {
        val card = card()
        val index = card.columns.indexOf(column)
        val target = if (direction == DirectionHor.left) index - 1 else index + 1
        // Position 0 is the numbering column, so a column there never moves and none moves into
        // it; a column not found (-1) is also refused. E.g. index 1 moving left targets 0 and is
        // refused.
        val moved = index > 0 && target > 0 && card.columns.move(index, direction)
        // Each row's cells move the same way, so cells stay aligned with their columns.
        if (moved) card.rows.forEach { it.cellList.move(index, direction) }
        result(moved)
    }

    suspend fun columnPrefChanged(columns: List<Column>) {
        val card = card()
        columns.forEach { card.updateColumn(it) }
        main(CardViewModelColumnPrefChangedClosure2x2(this))
    }
}
