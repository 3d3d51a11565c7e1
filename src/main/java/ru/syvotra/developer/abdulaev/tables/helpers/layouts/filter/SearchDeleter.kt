/*
 * Forwards a delete request to the delete extension imported from SearchLayoutClosure6x1's
 * companion, passing layout, filter and flag through unchanged.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.filter

import ru.syvotra.developer.abdulaev.tables.helpers.Filter
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.filter.SearchLayoutClosure6x1.Companion.delete

internal object SearchDeleter {
    fun delete(layout: SearchLayout, filter: Filter, filtered: Boolean) = layout.delete(filter, filtered)
}
