/*
 * Saves a new order of hints inside one hint list after a drag and drop. The adapter's data set,
 * already reordered, becomes that list's hints and is written to the database off the main thread.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemDragListener

import ru.syvotra.developer.abdulaev.tables.database.entities.HintList
import ru.syvotra.developer.abdulaev.tables.helpers.runOnIO
import ru.syvotra.developer.abdulaev.tables.helpers.updatePositions
import ru.syvotra.developer.abdulaev.tables.repo

class HintLayoutClosure1x2(private val layout: HintLayout) :
	OnItemDragListener<HintList.Hint> {

	override fun onItemDragged(
		previousPosition: Int,
		newPosition: Int,
		item: HintList.Hint
	) {
	}

	override fun onItemDropped(initialPosition: Int, finalPosition: Int, item: HintList.Hint) {
		val dataSet = layout.adapterEntity.dataSet
		// If no list matches item.listId, the assignment is skipped, yet the data set is still
		// saved below.
		layout.hintList(item.listId)?.hints = dataSet
		
		runOnIO {
			// Positions are updated before the hints are written in the same IO block.
			dataSet.updatePositions()
			repo.hintListDB.hintDB.updateAll(dataSet)
		}
	}
}
