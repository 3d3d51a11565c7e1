/*
 * Handles drag-and-drop reordering of cards. Only the drop updates the view model, through the
 * queue executor, after which the list is redrawn on the main thread.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemDragListener

import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.model.Card

class CreateCardActivityInitClosure1x1x1(private val activity: CreateCardActivity) : OnItemDragListener<Card> {
    /**
     * Intermediate moves are ignored, so the model changes only once per drag.
     */
    override fun onItemDragged(previousPosition: Int, newPosition: Int, item: Card) {
    }

    override fun onItemDropped(initialPosition: Int, finalPosition: Int, item: Card) {
        with(activity) {
            queueExecutor.call {
                viewModel.moved(initialPosition, finalPosition, item)
                main {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
