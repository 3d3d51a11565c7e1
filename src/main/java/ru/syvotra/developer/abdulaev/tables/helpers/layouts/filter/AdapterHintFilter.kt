/*
 * Binds each string item as its row's TextView text, keeping the base class's delayed click
 * handling.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.filter

import android.widget.TextView

class AdapterHintFilter : AdapterInFilter<String>() {

    override fun onBindViewHolder(item: String, viewHolder: HolderInFilter, position: Int) {
        super.onBindViewHolder(item, viewHolder, position)
        (viewHolder.itemView as TextView).text = item
    }

}
