/*
 * Deletes one captured hint from the hint database, then refreshes the layout's list view.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import ru.syvotra.developer.abdulaev.tables.database.entities.HintList
import ru.syvotra.developer.abdulaev.tables.repo

internal class HintLayoutAdapterEntityRemoveClosure1x1(
    private val item: HintList.Hint,
    private val layout: HintLayout,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(ignored: Any?) {
        repo.hintListDB.hintDB.delete(item)
        // This runs after the delete so that the refresh can reflect the removal.
        layout.updateListView()
    }
}
