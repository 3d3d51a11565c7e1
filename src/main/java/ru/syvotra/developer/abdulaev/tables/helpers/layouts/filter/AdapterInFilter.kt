/*
 * Base adapter for the filter's lists, where every row is a padded, wrap-content TextView styled
 * by prefForTextView with a click-animated background, and dragging and swiping are off for all
 * items. Subclasses override onBindViewHolder to fill in the text and call super, so that a click
 * reaches itemClickCallback after a 150 ms delay.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.filter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.setBackgroundWithClickAnimation
import ru.syvotra.developer.abdulaev.tables.model.PrefForTextView

import splitties.dimensions.dip
import splitties.init.appCtx
import splitties.resources.color
import splitties.resources.drawable
import splitties.views.dsl.core.view
import splitties.views.padding

/**
 * Адаптер в фильтре для списка периодов, подсказок и т.д.
 */
abstract class AdapterInFilter<T> :
    DragDropSwipeAdapter<T, AdapterInFilter.HolderInFilter>() {

    class HolderInFilter(itemView: View) : DragDropSwipeAdapter.ViewHolder(itemView)

    /**
     * Defaults to a no-op, so clicks do nothing until a callback is assigned.
     */
    var itemClickCallback: (item: T) -> Unit = { _ -> }

    private val prefForTextView = PrefForTextView(textColor = appCtx.color(R.color.colorIconItemMenu))

    override fun getViewToTouchToStartDraggingItem(item: T, viewHolder: HolderInFilter, position: Int): View? = null

    override fun canBeDragged(item: T, viewHolder: HolderInFilter, position: Int): Boolean = false

    override fun canBeSwiped(item: T, viewHolder: HolderInFilter, position: Int): Boolean = false

    override fun onBindViewHolder(item: T, viewHolder: HolderInFilter, position: Int) {
        viewHolder.itemView.setOnClickListener {
            // The callback runs 150 ms after the click, with the item captured at this bind;
            // rebinding the row replaces the listener.
            it.postDelayed({
                itemClickCallback(item)
            }, 150)
        }
    }

    override fun getViewHolder(itemView: View): HolderInFilter {
        val textView = itemView.context.view<TextView>(View.NO_ID) {
            padding = dip(8)
            prefForTextView.customize(this)
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(dip(8), 0, dip(8), 0)
            }
            context.drawable(R.drawable.background_for_setting_group)?.let { setBackgroundWithClickAnimation(it) }
        }
        return HolderInFilter(textView)
    }

    /**
     * The parent is used only for its context, and the holder always wraps a new TextView, never
     * the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HolderInFilter = getViewHolder(parent)

}
