/*
 * Adds two delete entries to the search panel's context menu, one for visibleRows and one for
 * invisibleRows. An entry whose list is empty gets the disabled icon colour, and clicking it does
 * nothing. Otherwise a click calls SearchDeleter.delete, passing false for visible rows and true
 * for invisible ones. Each click handler returns whether it ran.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.filter

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.Filter
import ru.syvotra.developer.abdulaev.tables.helpers.menu.ContextMenuHelper
import ru.syvotra.developer.abdulaev.tables.model.Row

internal class SearchLayoutClosure6x1x1x1(
    private val visibleRows: List<Row>,
    private val invisibleRows: List<Row>,
    private val layout: SearchLayout,
    private val filter: Filter
) : (ContextMenuHelper.ContextMenuBuilder) -> Unit {
    override fun invoke(contextMenu: ContextMenuHelper.ContextMenuBuilder) {
        // Emptiness is read once when the menu is built, and the tint and click handlers both use
        // those snapshots.
        val visibleIsEmpty = visibleRows.isEmpty()
        val invisibleIsEmpty = invisibleRows.isEmpty()
        val visibleTint = if (visibleIsEmpty) R.color.colorIconItemMenuDisabled else
            R.color.colorIconItemMenu
        val invisibleTint = if (invisibleIsEmpty) R.color.colorIconItemMenuDisabled else
            R.color.colorIconItemMenu
        contextMenu.add(R.string.delete_visible, R.drawable.ic_visible_on,
            visibleTint, visibleTint
        ) {
            // Example: an empty visibleRows gives a disabled tint, and a click skips delete and
            // returns false.
            if (!visibleIsEmpty) SearchDeleter.delete(layout, filter, false)
            !visibleIsEmpty
        }
        contextMenu.add(R.string.delete_invisible, R.drawable.ic_visible_off,
            invisibleTint, invisibleTint
        ) {
            if (!invisibleIsEmpty) SearchDeleter.delete(layout, filter, true)
            !invisibleIsEmpty
        }
    }
}
