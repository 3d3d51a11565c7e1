/*
 * Base adapter for both hint adapters. Rows can be dragged only in edit mode, using the whole row
 * as the handle. Swiping is always off and ids are stable. A shared interval caller is tied to
 * edit mode for rate-limited clicks.
 */
package ru.syvotra.developer.abdulaev.tables.adapters

import android.view.View
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter
import ru.syvotra.developer.abdulaev.tables.helpers.CallerWithInterval

abstract class ListAdapter<T, HOLDER : DragDropSwipeAdapter.ViewHolder>(
        titleList: List<T>,
        val callback: ListEntityAdapterCallback<T>
) : DragDropSwipeAdapter<T, HOLDER>(titleList) {

    internal val clickerWithTime = CallerWithInterval()
    override fun canBeDragged(item: T, viewHolder: HOLDER, position: Int): Boolean =
            callback.isEditMode

    override fun canBeSwiped(item: T, viewHolder: HOLDER, position: Int): Boolean =
            false

    override fun getViewToTouchToStartDraggingItem(item: T, viewHolder: HOLDER, position: Int): View =
            viewHolder.itemView

    init {
        // The lambda reads `isEditMode` each time it is evaluated, so changes to the mode take
        // effect without rebuilding the adapter.
        clickerWithTime.useIsPossible = { callback.isEditMode }
        setHasStableIds(true)

    }
}
