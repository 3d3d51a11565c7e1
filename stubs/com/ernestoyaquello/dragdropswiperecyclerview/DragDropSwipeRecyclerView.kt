// Stand-in for drag-drop-swipe-recyclerview's DragDropSwipeRecyclerView: a RecyclerView that reads
// app:item_layout and app:divider, draws the divider between items and drags/swipes items through an
// ItemTouchHelper (drag along the list's orientation, swipe across it).
package com.ernestoyaquello.dragdropswiperecyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemDragListener
import ru.syvotra.developer.abdulaev.tables.R

open class DragDropSwipeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    var itemLayoutId: Int = 0

    /**
     * Only a drag listener exists here; the library's swipe and scroll listener properties are
     * absent.
     */
    var dragListener: OnItemDragListener<*>? = null

    private var dividerDecoration: ItemDecoration? = null

    var dividerDrawableId: Int? = null
        set(value) {
            field = value
            dividerDecoration?.let { removeItemDecoration(it) }
            dividerDecoration = value?.let { AppCompatResources.getDrawable(context, it) }?.let { DividerDecoration(it) }
            dividerDecoration?.let { addItemDecoration(it) }
        }

    private val itemTouchHelper = ItemTouchHelper(TouchCallback())

    init {
        if (attrs != null) {
            // Only item_layout and divider are read; the library's other attributes, such as those
            // for the view behind a swiped item, do nothing here.
            val a = context.obtainStyledAttributes(attrs, R.styleable.DragDropSwipeRecyclerView, defStyleAttr, 0)
            itemLayoutId = a.getResourceId(R.styleable.DragDropSwipeRecyclerView_item_layout, 0)
            a.getResourceId(R.styleable.DragDropSwipeRecyclerView_divider, 0).takeIf { it != 0 }?.let { dividerDrawableId = it }
            a.recycle()
        }
        itemTouchHelper.attachToRecyclerView(this)
    }

    internal fun startDrag(holder: ViewHolder) = itemTouchHelper.startDrag(holder)

    private val isHorizontal: Boolean
        get() = (layoutManager as? LinearLayoutManager)?.orientation == LinearLayoutManager.HORIZONTAL

    private inner class TouchCallback : ItemTouchHelper.Callback() {
        private var dragFrom = NO_POSITION
        private var dragTo = NO_POSITION

        private val adapter get() = this@DragDropSwipeRecyclerView.adapter as? DragDropSwipeAdapter<*, *>

        override fun isLongPressDragEnabled() = false

        /**
         * Directions come from the layout manager here, with all four drag directions on a grid,
         * while the library sets them through its orientation property, which is absent.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
            val adapter = adapter ?: return 0
            val vertical = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val horizontal = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            val drag = when {
                !adapter.canDrag(viewHolder) -> 0
                layoutManager is GridLayoutManager -> vertical or horizontal
                isHorizontal -> horizontal
                else -> vertical
            }
            val swipe = if (adapter.canSwipe(viewHolder)) (if (isHorizontal) vertical else horizontal) else 0
            return makeMovementFlags(drag, swipe)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            if (from == NO_POSITION || to == NO_POSITION) return false
            adapter?.move(from, to)
            dragTo = to
            return true
        }

        override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                dragFrom = viewHolder.bindingAdapterPosition
                dragTo = dragFrom
            }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            if (dragFrom != NO_POSITION) adapter?.dropped(dragFrom, dragTo)
            dragFrom = NO_POSITION
            dragTo = NO_POSITION
        }

        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
            adapter?.swiped(viewHolder.bindingAdapterPosition)
        }
    }

    private inner class DividerDecoration(private val divider: Drawable) : ItemDecoration() {
        private fun isLast(view: View, parent: RecyclerView): Boolean {
            val position = parent.getChildAdapterPosition(view)
            return position == NO_POSITION || position >= (parent.adapter?.itemCount ?: 0) - 1
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            if (isLast(view, parent)) return
            if (isHorizontal) outRect.right = divider.intrinsicWidth.coerceAtLeast(0)
            else outRect.bottom = divider.intrinsicHeight.coerceAtLeast(0)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: State) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (isLast(child, parent)) continue
                if (isHorizontal) {
                    val left = child.right + child.translationX.toInt()
                    divider.setBounds(left, child.top, left + divider.intrinsicWidth.coerceAtLeast(0), child.bottom)
                } else {
                    val top = child.bottom + child.translationY.toInt()
                    divider.setBounds(child.left, top, child.right, top + divider.intrinsicHeight.coerceAtLeast(0))
                }
                divider.draw(c)
            }
        }
    }
}
