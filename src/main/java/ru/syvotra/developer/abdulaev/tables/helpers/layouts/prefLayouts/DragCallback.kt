/*
 * Declares drag state plus hooks: test a touch on the drag button, follow dragging, drop.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import android.view.MotionEvent

interface DragCallback {
    var isDrag: Boolean
    var startDrag: Float
    fun touchCheckOfDragButton(event:MotionEvent) : Boolean
    fun onDrag(dragPoint : Float)
    fun onDrop()
}
