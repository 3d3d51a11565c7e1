/*
 * Compares cards by position with compareValues, which gives ascending order when passed to a
 * sort.
 */
package ru.syvotra.developer.abdulaev.tables.database

import ru.syvotra.developer.abdulaev.tables.model.Card

class RepositoryInflatePageInlinedSortedByClosure<T>: Comparator<Card> {
    override fun compare(o1: Card, o2: Card): Int {
        return compareValues(o1.position, o2.position)
    }
}
