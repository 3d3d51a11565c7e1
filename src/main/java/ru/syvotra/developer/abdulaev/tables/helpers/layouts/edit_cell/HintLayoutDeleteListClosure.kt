/*
 * Deletes the given hint list from the database. If that list was the one selected in the shared
 * HintLayout.selectedListID, the selection moves to a neighbouring list. The layout's list view is
 * then refreshed.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.database.entities.HintList

class HintLayoutDeleteListClosure(
    private val item: HintList,
    private val layout: HintLayout
) : suspend (Any?) -> Unit {
    override suspend fun invoke(input: Any?) {
        val hintListDB = repo.hintListDB
        hintListDB.delete(item)
        // the deleted list was selected: move the selection to a neighbouring list
        if (item.id == HintLayout.selectedListID.get()) {
            val index = layout.hints.indexOf(item)
            // The index is looked up before updateListView runs. With three lists, deleting index
            // 2 selects index 1, and deleting index 1 selects index 2. Index 0 or -1 leaves the
            // selection unchanged.
            if (index == layout.hints.lastIndex && index > 0)
                HintLayout.selectedListID.set(layout.hints[index-1].id)
            else
                if (index>0)
                    HintLayout.selectedListID.set(layout.hints[index+1].id)
        }
        layout.updateListView()
    }
}
