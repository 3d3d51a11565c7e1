/*
 * Does nothing when invoked; a callback that takes no arguments.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts

object SortLayoutSortChangedClosure : () -> Unit {
    override fun invoke() {
    }
}
