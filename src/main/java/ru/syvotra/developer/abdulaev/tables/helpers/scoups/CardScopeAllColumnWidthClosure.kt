/*
 * A column predicate returning true for any input, so filtering with it keeps all columns.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.scoups

import ru.syvotra.developer.abdulaev.tables.model.Column

// Accepts every column.
internal object CardScopeAllColumnWidthClosure : (Column) -> Boolean {
    override fun invoke(column: Column): Boolean = true
}
