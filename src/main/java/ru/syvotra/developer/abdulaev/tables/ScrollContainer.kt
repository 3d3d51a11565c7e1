/*
 * Picks a direction for each gesture once the finger moves past the system touch slop, then routes
 * it. A horizontal drag scrolls the HorScrollView, a vertical one the RecyclerView, and on release
 * the tracked velocity flings whichever view was chosen. setViewsForEventTouch must be called
 * first: while no recycler is set, both touch methods fall back to the FrameLayout defaults.
 * onInterceptTouchEvent records the down point and claims only horizontal gestures, and
 * onTouchEvent then scrolls by the distance moved since the previous event.
 */
package ru.syvotra.developer.abdulaev.tables

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/** Two-way scrolling of the table: a horizontal drag moves the header and the rows together
 *  (the HorScrollView), a vertical drag scrolls the rows (the recycler). */
class ScrollContainer(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    private var recycler: RecyclerView? = null
    private var fixedView: View? = null
    private var columnContainer: LinearLayout? = null
    private var horizontalScrollView: HorScrollView? = null

    /**
     * The distance in pixels a touch may wander before it counts as a drag. It is compared on each
     * axis separately.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var velocityTracker: VelocityTracker? = null
    private var startX = 0f
    private var startY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var direction = 0 // 0 - not chosen, 1 - horizontal, 2 - vertical

    fun setViewsForEventTouch(
        recycler: RecyclerView,
        fixedView: View?,
        columnContainer: LinearLayout,
        horizontalScrollView: HorScrollView
    ) {
        this.recycler = recycler
        this.fixedView = fixedView
        this.columnContainer = columnContainer
        this.horizontalScrollView = horizontalScrollView
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (recycler == null) return super.onInterceptTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x; startY = ev.y; lastX = ev.x; lastY = ev.y
                direction = 0
                // Stops a running fling, so a new touch catches the list where it is.
                recycler?.stopScroll()
                // Frees a tracker left by a gesture that never reached UP or CANCEL before
                // obtaining a fresh one.
                velocityTracker?.recycle()
                velocityTracker = VelocityTracker.obtain().apply { addMovement(ev) }
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker?.addMovement(ev)
                val dx = abs(ev.x - startX)
                val dy = abs(ev.y - startY)
                if (dx > touchSlop || dy > touchSlop) {
                    // The larger displacement wins, and ties go vertical. For example, dx 30 and
                    // dy 10 with a slop of 8 give 1 (horizontal).
                    direction = if (dx > dy) 1 else 2
                    lastX = ev.x; lastY = ev.y
                    // Once a direction is known, ancestors may no longer take the gesture away.
                    parent?.requestDisallowInterceptTouchEvent(true)
                    // Only horizontal drags are taken over here. Vertical drags stay with the
                    // recycler, which scrolls them itself.
                    return direction == 1
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (recycler == null) return super.onTouchEvent(event)
        velocityTracker?.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_MOVE -> {
                // The delta is previous minus current position. A finger moving left from x 100 to
                // x 90 gives dx 10, which scrolls the content 10 px to the right.
                val dx = (lastX - event.x).toInt()
                val dy = (lastY - event.y).toInt()
                lastX = event.x; lastY = event.y
                when (direction) {
                    1 -> horizontalScrollView?.scrollBy(dx, 0)
                    2 -> recycler?.scrollBy(0, dy)
                    else -> direction = if (abs(dx) > abs(dy)) 1 else 2
                }
            }
            MotionEvent.ACTION_UP -> {
                velocityTracker?.also { tracker ->
                    tracker.computeCurrentVelocity(1000)
                    when (direction) {
                        // computeCurrentVelocity(1000) gives pixels per second in the finger's
                        // direction. The sign is flipped because scrolling runs opposite to the
                        // finger.
                        1 -> horizontalScrollView?.fling(-tracker.xVelocity.toInt())
                        2 -> recycler?.fling(0, -tracker.yVelocity.toInt())
                    }
                }
                release()
            }
            // A cancelled gesture resets without a fling.
            MotionEvent.ACTION_CANCEL -> release()
        }
        // Every event is consumed, so the rest of the gesture keeps coming to this view.
        return true
    }

    /**
     * Clears the chosen direction and frees the tracker. This runs on both UP and CANCEL.
     */
    private fun release() {
        direction = 0
        velocityTracker?.recycle()
        velocityTracker = null
    }
}
