/*
 * Collects the dates a card's rows carry, buckets them into periods, and narrows the view model's
 * sortedRows by a date range and a keyword. fillHintsAndPeriods fills dates and periods from
 * creation dates, change dates and date columns, grouped by filterPref.periodType, and resets the
 * chosen range when needed. filtrate runs it first, then rebuilds sortedRows and the rows'
 * filtrated flags. isActive reads the shared filterPref and periods, so its answer depends on the
 * latest fill.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import java.util.ConcurrentModificationException

import ru.syvotra.developer.abdulaev.tables.model.DateColumn
import ru.syvotra.developer.abdulaev.tables.model.FilterPref
import ru.syvotra.developer.abdulaev.tables.model.FilterPref.Period
import ru.syvotra.developer.abdulaev.tables.model.ValueLong
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

class Filter(private val viewModel: CardViewModel) {

    val dates: MutableList<Long> = ArrayList()

    var keyWord = ""

    val filterPref = FilterPref()

    val periods: MutableSet<Period> = LinkedHashSet()

    private val sortedRows = viewModel.sortedRows

    fun fillHintsAndPeriods() = viewModel.card {
        // Read before periods are rebuilt, so it tells whether the range narrowed the previous
        // span.
        val oldIsActive = isActive()
        // A sorted set, so a date seen in several columns or rows is kept once.
        val dateList = sortedSetOf<Long>()
        for (row in it.rows) {
            val columns = it.columns
            val size = columns.size
            for (index in columns.indices) {
                // the column list must not change while it is scanned
                if (columns.size != size) throw ConcurrentModificationException()
                val column = columns[index]
                // Column 0 is skipped. A row's creation and change dates are added only if some
                // other column is not excluded from search.
                if (index > 0 && !filterPref.searchInExcludedIdList.contains(column.refId)) {
                    if (!filterPref.periodFromExcludedIdList.contains("-1"))
                        dateList.add(row.dateCreate)
                    if (!filterPref.periodFromExcludedIdList.contains("-2"))
                        dateList.add(row.dateChange)
                }
            }
        }

        val columnsDate = it.columns.filterIsInstance(DateColumn::class.java)
        for (column in columnsDate) {
            if (!filterPref.periodFromExcludedIdList.contains(column.refId)) {
                for (row in it.rows) {
                    val index = it.columns.indexOf(column)
                    val cell = row.cellList[index]
                    // A non-numeric source becomes 0 and is then dropped by the date > 0 check.
                    val date = ValueLong(cell.source().toLongOrNull() ?: 0L).long
                    if (date > 0) dateList.add(date)
                }
            }
        }

        dates.clear()
        dates.addAll(dateList.sorted())

        // groupBy keeps first-seen key order over sorted dates, so each group's first and last are
        // its min and max. If 3 and 5 share a key and 40 has its own, this gives periods (3,5) and
        // (40,40).
        val groupsByDateSets = dates.groupBy { date -> Period.dateForFilter(filterPref.periodType, date) }

        periods.clear()
        for (group in groupsByDateSets.values)
            if (group.isNotEmpty()) periods.add(Period(filterPref.periodType, group.first(), group.last()))

        if (dates.isEmpty()) {
            filterPref.period.minDate = 0L
            filterPref.period.maxDate = 0L
        } else if (filterPref.period.isDefault || !oldIsActive)
            setDefMinMax()
    }

    fun filtrate() {

        fillHintsAndPeriods()

        // Nothing narrows the rows: every row is unflagged and the list is left as is.
        if (!isActive() && keyWord.isBlank()) {
            for (row in viewModel.sortedRows)
                row.filtrated = false
            return
        }

        viewModel.card { card ->

            val period = filterPref.period
            val columns = card.columns

            // A row passes if its creation date, change date or any non-excluded date cell lies
            // within [minDate, maxDate], with both ends included. The !isNeedAdd checks stop at
            // the first hit.
            val rows = sortedRows.filter { row ->

                var isNeedAdd = false

                if (!isNeedAdd && !filterPref.periodFromExcludedIdList.contains("-1"))
                    isNeedAdd = period.minDate <= row.dateCreate && row.dateCreate <= period.maxDate

                if (!isNeedAdd && !filterPref.periodFromExcludedIdList.contains("-2"))
                    isNeedAdd = period.minDate <= row.dateChange && row.dateChange <= period.maxDate

                val columnsDate = columns.filterIsInstance(DateColumn::class.java)
                for (column in columnsDate) {
                    if (!isNeedAdd && !filterPref.periodFromExcludedIdList.contains(column.refId)) {
                        val cell = row.cellList[columns.indexOf(column)]
                        val date = ValueLong(cell.source().toLongOrNull() ?: 0L).long
                        isNeedAdd = period.minDate <= date && date <= period.maxDate
                    }
                }

                isNeedAdd
            }

            val keyWord = keyWord
            // Every current row is flagged as it is removed. Survivors are added back and
            // unflagged below, so only dropped rows keep the flag.
            sortedRows.removeAll { it.apply { filtrated = true }; true }

            if (keyWord.isEmpty()) sortedRows.addAll(rows)
            else sortedRows.addAll(
                rows.filter {
                    // Whitespace is stripped from both sides and case is ignored, so "ab c"
                    // matches "A bc". Cells that are blank or in excluded columns never match.
                    it.cellList.any {
                        val display = it.displayValue
                        filterPref.searchInExcludedIdList.contains(it.column.refId).not() &&
                        display.isNotBlank() && display.removeWhitespaces().contains(keyWord.removeWhitespaces(), true)
                    }
                }
            )

            for (row in sortedRows)
                row.filtrated = false
        }
    }

    /**
     * True when the preference is not in its default state, or the range starts after the first
     * period or ends before the last one. A maxDate of 0 never counts. With periods spanning
     * 10..90, a range of 20..90 is active.
     */
    fun isActive(): Boolean {
        val oldValueIsDefault = filterPref.isDefaultState
        val period = filterPref.period
        val oldMinPositive = periods.firstOrNull()?.let { period.minDate > it.minDate } ?: false
        val oldMaxPositive = periods.lastOrNull()?.let { period.maxDate < it.maxDate && period.maxDate > 0L } ?: false
        return !oldValueIsDefault || oldMaxPositive || oldMinPositive
    }

    fun setDefMinMax() {
        filterPref.period.minDate = dates.firstOrNull() ?: 0L
        filterPref.period.maxDate = dates.lastOrNull() ?: 0L
    }
}
