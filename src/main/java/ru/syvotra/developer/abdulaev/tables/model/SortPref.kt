/*
 * Holds a card's sort settings: the column, direction and type, plus two flags for period totals.
 * reset restores every field to its declared default.
 */
package ru.syvotra.developer.abdulaev.tables.model

class SortPref(): ResetInterface {
    var isSave = false

    var sortFofColumnId: String = ""
    var sortDirection: DirectionVer = DirectionVer.up
    var sortType: SortType =
        SortType.default
    var totalForDay = false
    var totalUntilDay: Boolean = false

    enum class SortType {
        default, date_changed, priority, column
    }

    /**
     * Returns true only when sorting by column, the column id is found in columns, that column is
     * a DateColumn, and at least one total flag is set. An unknown id returns false.
     */
    fun isShowingTotalsForPeriods(columns: List<Column>): Boolean {
        if (this.sortType == SortType.column) {
            val column = columns.firstOrNull { it.refId == this.sortFofColumnId }
            if (column is DateColumn) {
                if (this.totalForDay || this.totalUntilDay) return true
            }
        }
        return false
    }

    override fun reset() {
        isSave = false

        this.sortFofColumnId = ""
        this.sortDirection =
            DirectionVer.up
        this.sortType =
            SortType.default
        this.totalForDay = false
        this.totalUntilDay = false
    }
}
