/*
 * Contract the list adapters call for clicks, removal, hint-list visibility and edit mode.
 */
package ru.syvotra.developer.abdulaev.tables.adapters

import android.view.View

interface ListEntityAdapterCallback<T> {
    fun click(view: View, item: T)
    fun remove(item: T)
    fun setShowHintList(item: T) {}
    fun isShownHintList(item: T): Boolean = true
    val isEditMode: Boolean
}
