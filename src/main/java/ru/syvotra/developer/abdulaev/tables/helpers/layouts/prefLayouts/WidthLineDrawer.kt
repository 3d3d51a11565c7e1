/*
 * Draws a dashed vertical line across the full screen height at a horizontal position set from
 * outside. A position of zero or less hides the line. updateLine moves the line and clear hides
 * it, and each requests a redraw.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import ru.syvotra.developer.abdulaev.tables.R
import splitties.resources.color

class WidthLineDrawer(
    context: Context,
    attributeSet: AttributeSet
) : View(context, attributeSet) {

    private val paint: Paint = Paint()
    /**
     * The line length uses the display height, not the view's own height.
     */
    private val heightPixels = resources.displayMetrics.heightPixels
    private var position = 0.0f

    fun clear() {
        position = 0.0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Zero is the hidden state, both initially and after clear.
        if (position > 0) {
            canvas?.drawLine(position, 0f, position, heightPixels.toFloat(), paint)
        }
    }

    fun updateLine(columnContainer: Float, offset: Int) {
        // The line sits at the container's x coordinate shifted by offset pixels.
        position = columnContainer + offset
        invalidate()
    }

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        // Dashes are 7 px long with 7 px gaps, and the pattern is shifted by 15.
        paint.pathEffect = DashPathEffect(floatArrayOf(7.0f, 7.0f), 15.0f)
        paint.color = context.color(R.color.textColorSecondary)
        paint.strokeWidth = 3.0f
    }
}
