/*
 * A selector returning a row's position, for ordering rows by that integer.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.scoups

import ru.syvotra.developer.abdulaev.tables.model.Row

internal object CardScopeSortedListSelectorClosure : (Row) -> Int {
    override fun invoke(row: Row): Int = row.position
}
