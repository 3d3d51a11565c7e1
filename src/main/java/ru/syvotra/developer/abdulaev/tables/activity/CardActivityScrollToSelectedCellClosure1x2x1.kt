package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.helpers.bottom
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.y
import ru.syvotra.developer.abdulaev.tables.model.CellInfo

// Прокручивает список так, чтобы строка с выбранной ячейкой не оказалась
// под ячейкой-редактором (binding.inputCellLayout).
// Варианты расположения строки:
// 1. Строка - первый видимый элемент списка.
// 2. Строка выше видимого диапазона: сдвиг вверх на сумму высот строк до первого видимого.
// 3. Строка в видимом диапазоне: сдвиг, только если её низ ниже верха редактора.
// 4. Строка ниже видимого диапазона: сдвиг вниз на сумму высот строк после последнего видимого.

class CardActivityScrollToSelectedCellClosure1x2x1(
    private val activity: CardActivity,
    private val cellInfo: CellInfo
) : suspend (Any?) -> Unit {
    /**
     * Any exception, such as a missing row index or a null adapter, is logged and swallowed, and
     * no scroll happens.
     */
    override suspend fun invoke(p1: Any?) {
        try {
            val rowIdx = activity.viewModel.indexOfRow(cellInfo)
            val row = activity.viewModel.sortedRows[rowIdx]
            val inputCellLayout = activity.binding.inputCellLayout
            val manager = activity.recyclerManager
            val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
            val bottom = activity.binding.columnContainer.bottom()
            // Screen y of the first visible row's view, compared against the bottom of the column
            // header.
            val firstVisibleItemTopView = activity.viewModel.sortedRows[firstVisibleItemPosition].elementView.y()
            //смещение от bottom columnContainer до первого видимого элемента списка, если элемент заходит под него.
            val offsetWithoutFirstElement = if (bottom > firstVisibleItemTopView) (firstVisibleItemTopView-bottom).toInt() else 0
            val inputCellY = inputCellLayout.y()
            when {
                firstVisibleItemPosition == rowIdx -> activity.smoothScrollBy(offsetWithoutFirstElement)
                rowIdx < firstVisibleItemPosition -> {
                    val offsets = activity.adapter!!.rowHeights.filterKeys {
                        it in (rowIdx)..<(firstVisibleItemPosition)
                    }.values.sum()
                    // Example: skipped rows 100 and 120 px high with an offset of -20 give -240, a
                    // scroll up. Rows without an entry in rowHeights add nothing.
                    val totalOffset = offsetWithoutFirstElement - offsets
                    activity.smoothScrollBy(totalOffset)
                }
                rowIdx in firstVisibleItemPosition..lastVisibleItemPosition -> {
                    val rowItemBottom = row.elementView.bottom()
                    /*Если ячейка окажется выше, чем редактор, то перестроить не нужно.
                     Мы не трогаем ячейку, а значит нужно просто открыть его поверх*/
                    if (rowItemBottom > inputCellY) {
                        val offset = (rowItemBottom - inputCellY).toInt()
                        activity.smoothScrollBy(offset)
                    }
                }
                else -> {
                    val lastVisibleItemBottomView = activity.viewModel
                        .sortedRows[lastVisibleItemPosition].elementView.bottom()
                    //смещение от bottom последнего видимого элемента списка до верха редактора, если элемент скрыт редактором
                    val offset = if (lastVisibleItemBottomView > inputCellY) (lastVisibleItemBottomView - inputCellY).toInt() else 0
                    // Rows from the last visible one up to, but not including, the selected row
                    // are summed on top of the overhang below the editor.
                    val offsets = activity.adapter!!.rowHeights.filterKeys {
                        it in (lastVisibleItemPosition)..<(rowIdx)
                    }.values.let { offset + it.sum() }
                    activity.smoothScrollBy(offsets)
                }
            }
        } catch (ex: Exception) {
            logD("___tryCatch ex: " + ex.fillInStackTrace())
        }
    }
}
