// Stand-in for drag-drop-swipe-recyclerview's DragDropSwipeAdapter: an adapter over its own copy of the
// data set, creating items from the recycler's app:item_layout; a touch on the view given by
// getViewToTouchToStartDraggingItem starts a drag, moves and swipes change the data set.
package com.ernestoyaquello.dragdropswiperecyclerview

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemDragListener

abstract class DragDropSwipeAdapter<T, U : DragDropSwipeAdapter.ViewHolder>(dataSet: List<T> = emptyList()) :
    RecyclerView.Adapter<U>() {

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var mutableDataSet: MutableList<T> = dataSet.toMutableList()
    private var recyclerView: DragDropSwipeRecyclerView? = null

    var dataSet: List<T>
        get() = mutableDataSet
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            mutableDataSet = value.toMutableList()
            notifyDataSetChanged()
        }

    abstract fun getViewHolder(itemView: View): U

    abstract fun onBindViewHolder(item: T, viewHolder: U, position: Int)

    abstract fun getViewToTouchToStartDraggingItem(item: T, viewHolder: U, position: Int): View?

    open fun canBeDragged(item: T, viewHolder: U, position: Int): Boolean = true

    open fun canBeSwiped(item: T, viewHolder: U, position: Int): Boolean = true

    override fun getItemCount(): Int = mutableDataSet.size

    fun insertItem(position: Int, item: T) {
        mutableDataSet.add(position, item)
        notifyItemInserted(position)
    }

    fun removeItem(position: Int) {
        mutableDataSet.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): U {
        val layoutId = (parent as? DragDropSwipeRecyclerView)?.itemLayoutId ?: 0
        require(layoutId != 0) { "The item layout must be set on the DragDropSwipeRecyclerView (app:item_layout)" }
        return getViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: U, position: Int) {
        val item = mutableDataSet[position]
        onBindViewHolder(item, holder, position)
        getViewToTouchToStartDraggingItem(item, holder, position)?.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN && canDrag(holder)) recyclerView?.startDrag(holder)
            false
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView as? DragDropSwipeRecyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    @Suppress("UNCHECKED_CAST")
    internal fun canDrag(holder: RecyclerView.ViewHolder): Boolean {
        val position = holder.bindingAdapterPosition
        return position in mutableDataSet.indices && canBeDragged(mutableDataSet[position], holder as U, position)
    }

    @Suppress("UNCHECKED_CAST")
    internal fun canSwipe(holder: RecyclerView.ViewHolder): Boolean {
        val position = holder.bindingAdapterPosition
        return position in mutableDataSet.indices && canBeSwiped(mutableDataSet[position], holder as U, position)
    }

    internal fun move(from: Int, to: Int) {
        val item = mutableDataSet.removeAt(from)
        mutableDataSet.add(to, item)
        notifyItemMoved(from, to)
        dragListener()?.onItemDragged(from, to, item)
    }

    internal fun dropped(initialPosition: Int, finalPosition: Int) {
        if (finalPosition in mutableDataSet.indices)
            dragListener()?.onItemDropped(initialPosition, finalPosition, mutableDataSet[finalPosition])
    }

    /**
     * A swiped item in range is removed here with no listener consulted; in the library an
     * OnItemSwipeListener returning true keeps it.
     */
    internal fun swiped(position: Int) {
        if (position in mutableDataSet.indices) removeItem(position)
    }

    @Suppress("UNCHECKED_CAST")
    private fun dragListener() = recyclerView?.dragListener as OnItemDragListener<T>?
}
