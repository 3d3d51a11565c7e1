/*
 * Handles the name typed for a new hint list. A non-blank, unused name creates a list of the
 * current cell's type, puts it first, stores it, adds it to the column's shown lists and selects
 * it. Otherwise a toast explains the refusal. The Boolean result tells the caller whether the name
 * was accepted.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import android.widget.LinearLayout

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.database.entities.HintList
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.toast
import ru.syvotra.developer.abdulaev.tables.helpers.updatePositions
import ru.syvotra.developer.abdulaev.tables.repo

internal class HintLayoutClosure1x3x2(
	private val layout: HintLayout,
	private val thisApply: LinearLayout
) : (String) -> Boolean {
	
	override fun invoke(newName: String): Boolean {
		val notEmpty = newName.isNotBlank()
		val notExists = layout.hintList(newName) == null
		
		if (notEmpty && notExists) layout.caller.call(newName) {
			// cellInfo must be set here, since !! throws on null.
			val cell = layout.cellInfo!!.cell
			val list = HintList(newName, cell.type)
			
			// Inserting at 0 shifts every other list down one, so updateAll rewrites all lists,
			// not only the new one.
			layout.hints.add(0, list)
			
			val listId = layout.hints.updatePositions().run {
				repo.hintListDB.run {
					// add returns the new row id, which becomes the result of both run blocks and
					// so listId.
					val id = add(list)
					updateAll(layout.hints)
					
					id
				}
			}
			
			cell.column.pref().hintShowsIdList.add(listId)
			repo.updateColumns(listOf(cell.column))
			
			HintLayout.selectedListID.set(listId)
			
			main { layout.updateListView() }
		} else {
			if (!notEmpty) thisApply.toast(R.string.name_cannot_be_empty)
			if (!notExists) thisApply.toast(R.string.tab_with_name_exists)
		}
		
		return notEmpty && notExists
	}
}
