/*
 * Extension functions that edit a card's columns, rows and totals, keep cell display values in
 * step with column preferences and formulas, and draw the totals plate. Structural edits keep each
 * row's cellList aligned index by index with columns, because cells are looked up by their
 * column's index. update and updateColumn relink cells and then recompute the formula columns, and
 * calcTotals recomputes them before evaluating each total. inflateTotals builds the plate, and
 * updateTotalAmount and setClickToTotals later find it again as the first child of a container.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.scoups

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.WidthEntity
import ru.syvotra.developer.abdulaev.tables.activity.CardInfo
import ru.syvotra.developer.abdulaev.tables.adapters.AdapterRow
import ru.syvotra.developer.abdulaev.tables.database.samplePageId
import ru.syvotra.developer.abdulaev.tables.databinding.CardBinding
import ru.syvotra.developer.abdulaev.tables.databinding.RowBinding
import ru.syvotra.developer.abdulaev.tables.databinding.TotalItemLayoutBinding
import ru.syvotra.developer.abdulaev.tables.databinding.TotalItemValueBinding
import ru.syvotra.developer.abdulaev.tables.displayParam
import ru.syvotra.developer.abdulaev.tables.helpers.getDecimalFormatNumber
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.Cell
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.model.DateColumn
import ru.syvotra.developer.abdulaev.tables.model.DirectionVer
import ru.syvotra.developer.abdulaev.tables.model.ImageColumn
import ru.syvotra.developer.abdulaev.tables.model.InputType
import ru.syvotra.developer.abdulaev.tables.model.NumberColumn
import ru.syvotra.developer.abdulaev.tables.model.NumerationColumn
import ru.syvotra.developer.abdulaev.tables.model.PhoneColumn
import ru.syvotra.developer.abdulaev.tables.model.PrefForTextView
import ru.syvotra.developer.abdulaev.tables.model.Row
import ru.syvotra.developer.abdulaev.tables.model.SortPref
import ru.syvotra.developer.abdulaev.tables.model.SwitchColumn
import ru.syvotra.developer.abdulaev.tables.model.TextColumn
import ru.syvotra.developer.abdulaev.tables.model.Total
import ru.syvotra.developer.abdulaev.tables.model.ValuePriority
import splitties.init.appCtx

/**
 * Inserts the new column at position and adds a new cell at the same position to every existing
 * row. position must lie within 0..columns.size. The default width is a fifth of the display
 * width, e.g. 216 on a 1080-wide display.
 */
fun Card.addColumn(
    type: ColumnType,
    header: String,
    width: Int = displayParam.width / 5,
    category: CardInfo.CardCategory = CardInfo.CardCategory.CARD,
    position: Int = columns.size,
): Column {
    val column = when (type) {
        ColumnType.TEXT -> TextColumn(header, pageId, refId)
        ColumnType.NUMBER -> NumberColumn(header, pageId, refId)
        ColumnType.DATE -> DateColumn(header, pageId, refId)
        ColumnType.PHONE -> PhoneColumn(header, pageId, refId)
        ColumnType.SWITCH -> SwitchColumn(header, pageId, refId)
        ColumnType.IMAGE -> ImageColumn(header, pageId, refId)
        ColumnType.NUMERATION -> NumerationColumn(header, pageId, refId)
    }
    column.width = width
    columns.add(position, column)
    rows.forEach { it.cellList.add(position, newCell(column)) }
    return column
}

/**
 * The new row gets a position one above the current highest, or 0 on an empty card, e.g. positions
 * 0, 3, 5 give 6. It gets one cell per column, in column order.
 */
fun Card.addRow(): Row {
    val row = Row(pageId, refId)
    row.position = (rows.maxOfOrNull { it.position } ?: -1) + 1
    columns.forEach { row.cellList.add(newCell(it)) }
    rows.add(row)
    return row
}

/**
 * A fresh cell is linked to its column and card, takes the column's default text style, is
 * cleared, and then gets its display value from the column preference.
 */
private fun Card.newCell(column: Column): Cell = Cell().also {
    it.updateCell(column, this)
    it.pref.copyFrom(column.defaultCellTextPref)
    it.clear()
    it.updateDisplayValue(column.pref())
}

/**
 * The new total is titled from the total string and given a third of the display width, e.g. 360
 * on a 1080-wide display. It is inserted at position, by default at the end.
 */
fun Card.addTotal(position: Int = totals.size): Total {
    val total = Total(pageId, refId)
    total.title = appCtx.getString(R.string.total)
    total.width = displayParam.width / 3
    totals.add(position, total)
    return total
}

// Formula columns first, then every total
fun Card.calcTotals() {
    // Passing true also posts a redraw of changed cells in rows whose view exists, so formula
    // cells on screen show the new values.
    calcFormulaColumns(true)
    totals.forEach { it.calcFormula(this) }
}

/**
 * Sets displayValue of each formula NumberColumn cell that has no typed source: the formatted
 * result, or the wrong-value string when the result is null. Only changed values are written, and
 * only those are redrawn.
 */
private fun Card.calcFormulaColumns(refreshViews: Boolean = false) {
    columns.forEachIndexed { index, column ->
        if (column !is NumberColumn || column.inputType != InputType.FORMULA) return@forEachIndexed
        rows.forEach { row ->
            val cell = row.cellList[index]
            // A typed value overrides the formula, and the cell keeps what it already shows.
            if (cell.source().isNotBlank()) return@forEach
            val value = column.valueOf(row, this)
            val display = value?.let { getDecimalFormatNumber(it, column.pref()) } ?: appCtx.getString(R.string.wrong)
            if (display != cell.displayValue) {
                cell.displayValue = display
                if (refreshViews && row.isInitElementView) {
                    val view = row.elementView
                    view.post {
                        // only while the row view still shows this row
                        val recycler = view.parent as? RecyclerView
                        // The view's item id must equal the hash of the row's refId. A view that
                        // is not in a RecyclerView, or has been rebound to another row, is left
                        // alone.
                        if (recycler?.getChildItemId(view) == row.refId.hashCode().toLong()) cell.display()
                    }
                }
            }
        }
    }
}

/**
 * Heights are given in dp and converted with the display density, e.g. 40 at density 2.75 gives
 * 110 px. If any column allows height changes, the container wraps its content with that height as
 * a minimum; otherwise it is fixed to that height. Without an adapter, the views of rows whose
 * element view exists are used.
 */
fun Card.changedHeightOfRows(adapter: AdapterRow? = null) {
    val rowViews = adapter?.holders?.map { it.itemView }
        ?: rows.filter { it.isInitElementView }.map { it.elementView }
    val rowHeight = (cardPref.heightCells * appCtx.resources.displayMetrics.density).toInt()
    val changingHeight = columns.any { it.pref().allowChangingHeight }
    rowViews.forEach { view ->
        val container = RowBinding.bind(view).cellContainer
        container.minimumHeight = if (changingHeight) rowHeight else 0
        // The edited params are assigned back so the view requests a new layout. Changing the
        // field alone would not do that.
        container.layoutParams = container.layoutParams.also {
            it.height = if (changingHeight) ViewGroup.LayoutParams.WRAP_CONTENT else rowHeight
        }
    }
}

/**
 * Image names from all rows, with duplicates removed and first occurrences kept in order.
 */
fun Iterable<Row>.collectImages(): List<String> = flatMap { it.findImages() }.distinct()

/**
 * Only applies pref to the view with the default font.
 */
fun customizeTextWithFormula(view: TextView, pref: PrefForTextView) {
    pref.customize(view)
}

/**
 * Returns false and changes nothing for a numeration column or a column that is not on the card.
 * Otherwise it removes the column and the cell at the same index in each row.
 */
fun Card.deleteColumn(column: Column): Boolean {
    val index = columns.indexOf(column)
    if (column is NumerationColumn || index < 0) return false
    columns.removeAt(index)
    rows.forEach { it.cellList.removeAt(index) }
    return true
}

/**
 * The parameter shadows the card's rows, hence this.rows. Rows are matched by equality.
 */
fun Card.deleteRows(rows: List<Row>) {
    this.rows.removeAll(rows)
}

/**
 * This never removes the last total: it returns false for a card with one total or for an index
 * outside the list.
 */
fun Card.deleteTotal(index: Int): Boolean {
    if (totals.size <= 1 || index !in totals.indices) return false
    totals.removeAt(index)
    return true
}

/**
 * Both total containers get the same visibility, whichever of them holds the plate.
 */
fun Card.inflatePlate(binding: CardBinding) {
    binding.nameCard.text = name
    namePref.customize(binding.nameCard)
    periodPref.customizeDatePeriod(binding.datePeriodCard, this)
    inflateTotals(binding, totals, false, cardPref.allowHorizontalScrollTotal)
    val totalsVisibility = if (cardPref.isShowTotalInfo) View.VISIBLE else View.GONE
    binding.totalContainerScroll.visibility = totalsVisibility
    binding.totalContainerDisableScroll.visibility = totalsVisibility
}

// Titles and values of the totals, one column each; the container is the scrolling one if allowed
fun inflateTotals(
    binding: CardBinding,
    totalCells: List<Total>,
    isTransparent: Boolean,
    allowHorizontalScrollTotal: Boolean
) {
    val context = binding.root.context
    val inflater = LayoutInflater.from(context)
    // Both containers are emptied so that switching the scroll setting leaves no old plate in the
    // other one.
    binding.totalContainerScroll.removeAllViews()
    binding.totalContainerDisableScroll.removeAllViews()
    val container = if (allowHorizontalScrollTotal) binding.totalContainerScroll else binding.totalContainerDisableScroll
    // One item holds a title row and a value row. In both, child i belongs to totalCells[i], which
    // updateTotalAmount and setClickToTotals rely on.
    val item = TotalItemLayoutBinding.inflate(inflater, container, true)
    if (isTransparent) item.root.setBackgroundColor(Color.TRANSPARENT)
    totalCells.forEachIndexed { index, total ->
        val title = TextView(context)
        title.gravity = Gravity.CENTER
        title.isSingleLine = true
        title.ellipsize = TextUtils.TruncateAt.END
        title.text = total.title
        total.titlePref.customize(title)
        // Title and value share total.width, so each title stays above its value.
        item.totalTitleContainer.addView(title, LinearLayout.LayoutParams(total.width, ViewGroup.LayoutParams.WRAP_CONTENT))
        val value = TotalItemValueBinding.inflate(inflater, item.totalValueContainer, false)
        value.totalValue.text = total.value
        customizeTextWithFormula(value.totalValue, total.totalPref.prefForTextView)
        // The separator is hidden only after the last value.
        value.verLine.visibility = if (index == totalCells.lastIndex) View.GONE else View.VISIBLE
        if (isTransparent) value.root.setBackgroundColor(Color.TRANSPARENT)
        item.totalValueContainer.addView(value.root, LinearLayout.LayoutParams(total.width, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}

fun Card.isSample(): Boolean = pageId == samplePageId

/**
 * Connects each total's title and value to onClick with that total's index, or removes click
 * handling when isClickable is false. The non-scrolling container is checked first, then the
 * scrolling one; if neither holds a plate, nothing happens.
 */
fun Card.setClickToTotals(binding: CardBinding, isClickable: Boolean, onClick: (isLongClick: Boolean, index: Int) -> Unit) {
    val item = (binding.totalContainerDisableScroll.getChildAt(0) ?: binding.totalContainerScroll.getChildAt(0)) ?: return
    val totalItem = TotalItemLayoutBinding.bind(item)
    // Only TextView children count as titles, so index i here and child i of the value row both
    // match totals[i].
    val titles = totalItem.totalTitleContainer.children.filterIsInstance<TextView>().toList()
    totals.indices.forEach { index ->
        listOfNotNull(titles.getOrNull(index), totalItem.totalValueContainer.getChildAt(index)).forEach { view ->
            if (isClickable) {
                view.setOnClickListener { onClick(false, index) }
                // Returning true consumes the long press, so no click follows it.
                view.setOnLongClickListener { onClick(true, index); true }
            } else {
                view.setOnClickListener(null)
                view.setOnLongClickListener(null)
                // Setting a null listener still leaves a view clickable, so the flags are cleared
                // explicitly.
                view.isClickable = false
                view.isLongClickable = false
            }
        }
    }
}

/**
 * Column sorting finds the column by refId and falls back to the default order if it is gone.
 * Number columns sort by computed value, date columns by their source as a long, switches false
 * before true, numeration columns by priority, and other columns by lowercased text. sortedBy puts
 * null keys first; the result is reversed when the direction is down.
 */
fun Card.sortedList(rows: Collection<Row>): List<Row> {
    val sorted = when (sortPref.sortType) {
        SortPref.SortType.default -> rows.sortedBy(CardScopeSortedListSelectorClosure)
        SortPref.SortType.date_changed -> rows.sortedBy(CardScopeSortedListSelectorClosure2)
        SortPref.SortType.priority -> rows.sortedBy(CardScopeSortedListSelectorClosure3)
        SortPref.SortType.column -> {
            val index = columns.indexOfFirst { it.refId == sortPref.sortFofColumnId }
            when (val column = columns.getOrNull(index)) {
                null -> rows.sortedBy(CardScopeSortedListSelectorClosure)
                is NumberColumn -> rows.sortedBy { column.valueOf(it, this) }
                is DateColumn -> rows.sortedBy { it.cellList[index].source().toLongOrNull() }
                is SwitchColumn -> rows.sortedBy { it.cellList[index].source().toBoolean() }
                is NumerationColumn -> rows.sortedBy { ValuePriority.valueOf(it.cellList[index].source()).priority }
                else -> rows.sortedBy { it.cellList[index].displayValue.lowercase() }
            }
        }
    }
    return if (sortPref.sortDirection == DirectionVer.down) sorted.reversed() else sorted
}

// Links the cells to their columns and recomputes what they show
fun Card.update() {
    rows.forEach { row ->
        row.cellList.forEachIndexed { index, cell ->
            cell.updateCell(columns[index], this)
            cell.updateDisplayValue(columns[index].pref())
        }
    }
    // Runs after all cells are relinked, so formulas read the updated sources. No views are
    // redrawn here.
    calcFormulaColumns()
}

/**
 * Relinks only this column's cells, but recomputes all formula columns, since any of them may
 * depend on this one.
 */
fun Card.updateColumn(column: Column) {
    val index = columns.indexOf(column)
    rows.forEach { row ->
        val cell = row.cellList[index]
        cell.updateCell(column, this)
        cell.updateDisplayValue(column.pref())
    }
    calcFormulaColumns()
}

// Values of the totals into the plate made by inflateTotals
fun updateTotalAmount(binding: CardBinding, totals: List<Total>, allowHorizontalScrollTotal: Boolean) {
    val container = if (allowHorizontalScrollTotal) binding.totalContainerScroll else binding.totalContainerDisableScroll
    // Nothing happens if the container chosen by the flag holds no plate. Totals without a
    // matching value view are skipped.
    val item = container.getChildAt(0) ?: return
    val values = TotalItemLayoutBinding.bind(item).totalValueContainer
    totals.forEachIndexed { index, total ->
        val view = values.getChildAt(index) ?: return@forEachIndexed
        val totalValue = TotalItemValueBinding.bind(view).totalValue
        totalValue.text = total.value
        customizeTextWithFormula(totalValue, total.totalPref.prefForTextView)
    }
}

private fun Card.allColumnWidth(predicate: (Column) -> Boolean = CardScopeAllColumnWidthClosure): Int =
    columns.filter(predicate).sumOf { it.width }

/**
 * Hands distributionWidthOf the gap between screenWidth and the width of the columns picked by the
 * default predicate, e.g. 1080 - 900 = 180. The gap is negative when the columns are wider than
 * the screen.
 */
fun Card.widthColumnsToFullScreen(screenWidth: Int) {
    WidthEntity.distributionWidthOf(columns, screenWidth - allColumnWidth())
}

/**
 * The same for totals, using the sum of all total widths.
 */
fun Card.widthTotalsToFullScreen(screenWidth: Int) {
    WidthEntity.distributionWidthOf(totals, screenWidth - totals.sumOf { it.width })
}
