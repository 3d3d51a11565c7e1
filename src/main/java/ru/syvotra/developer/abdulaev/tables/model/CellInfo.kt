/*
 * Snapshots a cell's value at creation so that isChanged can detect later edits.
 */
package ru.syvotra.developer.abdulaev.tables.model

data class CellInfo(val cell: Cell, val rowRefId: String, val columnPosition: Int) {
    /**
     * Falls back to the display text when the raw value is blank.
     */
    private val value get() = cell.source().let { if (it.isBlank()) cell.displayValue else it }
    private val oldValue: String = value

    fun isChanged() = value != oldValue
}
