package ru.syvotra.developer.abdulaev.tables.helpers.scoups

import ru.syvotra.developer.abdulaev.tables.model.Row
import ru.syvotra.developer.abdulaev.tables.model.ValuePriority

// Sorts by the priority of the value kind in the row's first cell.
internal object CardScopeSortedListSelectorClosure3 : (Row) -> Int {
    /**
     * Throws if the row has no cells, or if the first cell's source is not a ValuePriority name.
     */
    override fun invoke(row: Row): Int = ValuePriority.valueOf(row.cellList[0].source()).priority
}
