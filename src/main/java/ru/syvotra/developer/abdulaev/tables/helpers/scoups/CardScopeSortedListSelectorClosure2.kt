/*
 * A selector returning a row's dateChange, for ordering rows by that Long value.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.scoups

import ru.syvotra.developer.abdulaev.tables.model.Row

internal object CardScopeSortedListSelectorClosure2 : (Row) -> Long {
    override fun invoke(row: Row): Long = row.dateChange
}
