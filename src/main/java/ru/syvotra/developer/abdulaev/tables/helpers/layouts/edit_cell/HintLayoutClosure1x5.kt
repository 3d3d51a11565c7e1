/*
 * Validates and applies a new hint-list name: a blank name, or one that hintList already finds,
 * shows a toast and returns false. Otherwise the list found by id is renamed in memory. Inside the
 * layout's caller block it is then saved to shared preferences or the database, the list view is
 * refreshed, and the tab strip scrolls to it.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.database.entities.HintList.Hint.Companion.localHintListID
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.toast
import ru.syvotra.developer.abdulaev.tables.repo

internal class HintLayoutClosure1x5(private val layout: HintLayout) : (Long, String) -> Boolean {
    override fun invoke(listID: Long, newName: String): Boolean {
        if (newName.isBlank()) {
            toast(R.string.name_cannot_be_empty)
            return false
        }
        // Keeping the current name also fails here, since the lookup finds the list itself.
        if (layout.hintList(newName) != null) {
            toast("Такой список уже существует!")
            return false
        }
        // An unknown listID saves nothing but still returns true.
        layout.hintList(listID)?.let { list ->
            list.listName = newName
            layout.caller.call(list) {
                // -111 marks the local list, whose name is kept in preferences instead of the database
                if (list.id == localHintListID) {
                    SharedPref.localHintListName = newName
                } else {
                    repo.hintListDB.update(list)
                }
                layout.updateListView()
                try {
                    main {
                        layout.binding.recyclerTab.smoothScrollToPosition(layout.adapterTab.dataSet.indexOf(list))
                    }
                } catch (ex: Exception) {
                    logD("___tryCatch ex: ${ex.fillInStackTrace()}")
                }
            }
        }
        return true
    }
}
