/*
 * Stores a new hint, puts it at the top of the currently selected hint list, updates positions and
 * saves them, then refreshes the list view.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import ru.syvotra.developer.abdulaev.tables.database.entities.HintList
import ru.syvotra.developer.abdulaev.tables.helpers.updatePositions
import ru.syvotra.developer.abdulaev.tables.repo

internal class HintLayoutAddHintClosure2(private val hint: HintList.Hint, private val layout: HintLayout) : suspend (Any?) -> Unit {
    override suspend fun invoke(ignored: Any?) {
        repo.hintListDB.hintDB.add(hint)

        // If no list matches the selected id, the hint is still added to the database, but no list
        // positions change.
        layout.hintList(HintLayout.selectedListID.get())?.let { hintList ->
            hintList.hints.toMutableList().let { actualHints ->
                actualHints.add(0, hint)
                actualHints.updatePositions()
                // Both the in-memory list and the database rows are replaced, so the layout's copy
                // matches what was saved.
                hintList.hints = actualHints
                repo.hintListDB.hintDB.updateAll(actualHints)
            }
        }
        layout.updateListView()
    }
}
