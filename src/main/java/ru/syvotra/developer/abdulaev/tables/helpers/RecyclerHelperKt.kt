/*
 * Adds smooth programmatic scrolling and a spring-based over-scroll effect to RecyclerView.
 * scrollYBy scrolls at once when the list is idle and otherwise waits for idle.
 * setOverScrollSupport installs edge effects that move every visible OverScrollHolder. Pulls
 * cancel each holder's spring and shift its itemView. Release and fling start the spring, which
 * returns translationY to 0.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.view.animation.DecelerateInterpolator
import android.widget.EdgeEffect

import androidx.core.widget.EdgeEffectCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Scales pull distance by list width into item translation; at 0.0, a pull on a 1080-wide list
 * with deltaDistance 0.1 gives 1080*0.1*0 = 0, so pulls only stop running springs.
 */
const val OVERSCROLL_TRANSLATION_MAGNITUDE = 0.0f
/**
 * Scales fling velocity into spring start velocity: an absorbed velocity of 2000 gives 1200 at the
 * top edge and -1200 at the bottom.
 */
const val FLING_TRANSLATION_MAGNITUDE = 0.6f

/**
 * Visits attached children by index, so only views currently laid out are moved.
 */
private inline fun <reified T : RecyclerView.ViewHolder> RecyclerView.forEachVisibleHolder(action: (T) -> Unit) {
    for (i in 0 until childCount) {
        action(getChildViewHolder(getChildAt(i)) as T)
    }
}


fun RecyclerView.scrollYBy(y: Int) =
    if (this.scrollState == RecyclerView.SCROLL_STATE_IDLE)
        this.smoothScrollBy(
            0,
            y,
            DecelerateInterpolator(),
            250
        ) // Duration of 250 millis
    else {
        // While a scroll is running, this one-shot listener waits for idle and removes itself
        // before scrolling, so later idle states do not repeat the scroll.
        this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.removeOnScrollListener(this)
                    recyclerView.smoothScrollBy(
                        0,
                        y,
                        DecelerateInterpolator(),
                        250
                    )
                }
            }
        })
    }

fun RecyclerView.setOverScrollSupport(support: Boolean) {
    // Replaces the whole factory; with support false, each direction gets a plain EdgeEffect.
    edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
        override fun createEdgeEffect(recyclerView: RecyclerView, direction: Int): EdgeEffect {
            return if (support) object : EdgeEffect(recyclerView.context) {
                private fun handlePull(deltaDistance: Float) {
                    // The bottom edge flips the sign, so items move up there and down at the top.
                    val sign = if (direction == DIRECTION_BOTTOM) -1 else 1
                    val translationYDelta =
                        sign * recyclerView.width * deltaDistance * OVERSCROLL_TRANSLATION_MAGNITUDE

                    // Each spring is cancelled before the delta is added so it does not pull
                    // against the finger.
                    recyclerView.forEachVisibleHolder<OverScrollHolder> { holder ->
                        holder.translationY.cancel()
                        holder.itemView.translationY += translationYDelta
                    }
                }

                override fun onPull(deltaDistance: Float) {
                    super.onPull(deltaDistance)
                    handlePull(deltaDistance)
                }

                // Both pull overloads feed the same handler; displacement is not used.
                override fun onPull(deltaDistance: Float, displacement: Float) {
                    super.onPull(deltaDistance, displacement)
                    handlePull(deltaDistance)
                }

                // Release starts every visible spring, which animates translationY back to its
                // final position of 0.
                override fun onRelease() {
                    super.onRelease()
                    recyclerView.forEachVisibleHolder<OverScrollHolder> { holder ->
                        holder.translationY.start()
                    }
                }

                override fun onAbsorb(velocity: Int) {
                    super.onAbsorb(velocity)
                    val sign = if (direction == DIRECTION_BOTTOM) -1 else 1
                    // The multiplier modifies the effect of the velocity on the animation
                    val translationVelocity =
                        sign * velocity * FLING_TRANSLATION_MAGNITUDE

                    // Setting the start velocity makes the fling carry items past 0 before the
                    // spring settles them back.
                    recyclerView.forEachVisibleHolder<OverScrollHolder> { holder ->
                        holder.translationY.setStartVelocity(translationVelocity).start()
                    }
                }

            } else android.widget.EdgeEffect(recyclerView.context)
        }
    }
}
