/*
 * Scrolls the table vertically by y pixels with a decelerating animation.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.view.animation.DecelerateInterpolator
import kotlinx.coroutines.CoroutineScope

// Длительность прокрутки пропорциональна расстоянию, в пределах от 150 до 500 мс
class CardActivitySmoothScrollByClosure2(
    private val y: Int,
    private val activity: CardActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // sign makes the duration use the absolute distance. Example: y = -1000 gives 300 ms; y =
        // 200 gives 60, raised to 150; y = 3000 gives 900, capped at 500.
        var sign = 1; run { if (y < 0) sign = -1 }
        val durationX = (y*sign*0.3).toInt()
        val duration = if (durationX < 150) 150 else if (durationX > 500) 500 else durationX
        activity.binding.recycler.smoothScrollBy(0, y, DecelerateInterpolator(), duration)
    }
}
