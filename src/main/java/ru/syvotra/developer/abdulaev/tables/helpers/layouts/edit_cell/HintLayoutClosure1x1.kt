/*
 * Saves a new order of hint lists after a drag and drop. The dropped list moves to its new index
 * in the layout's hints, and the new order is written to the database in the background.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemDragListener

import ru.syvotra.developer.abdulaev.tables.database.entities.HintList
import ru.syvotra.developer.abdulaev.tables.helpers.runOnIO
import ru.syvotra.developer.abdulaev.tables.helpers.updatePositions
import ru.syvotra.developer.abdulaev.tables.repo

class HintLayoutClosure1x1(private val layout: HintLayout) :
	OnItemDragListener<HintList> {

	override fun onItemDragged(previousPosition: Int, newPosition: Int, item: HintList) {}

	override fun onItemDropped(initialPosition: Int, finalPosition: Int, item: HintList) {
		// Removing before inserting makes finalPosition index the list without the item. For
		// example, dropping A from [A,B,C] at 2 gives [B,C,A].
		layout.hints.remove(item)
		layout.hints.add(finalPosition, item)

		runOnIO {
			// updatePositions runs in the same IO block before updateAll, so the write follows it.
			layout.hints.updatePositions()
			repo.hintListDB.updateAll(layout.hints)
		}
	}
}
