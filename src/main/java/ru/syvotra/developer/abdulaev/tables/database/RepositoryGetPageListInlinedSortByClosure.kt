/*
 * Compares pages by position with compareValues, which gives ascending order when passed to a
 * sort.
 */
package ru.syvotra.developer.abdulaev.tables.database

import ru.syvotra.developer.abdulaev.tables.database.entities.Page

class RepositoryGetPageListInlinedSortByClosure<T>: Comparator<Page> {
    override fun compare(o1: Page, o2: Page): Int {
        return compareValues(o1.position, o2.position)
    }
}
