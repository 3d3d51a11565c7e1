/*
 * Runs a block only if more than the interval has passed since the last run; other calls are
 * dropped.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

const val MIN_INTERVAL = 150

/**
 * This is shared by all callers. With lastTime 1000 and interval 150, a call at 1150 is skipped
 * and one at 1151 runs.
 */
var lastTime = 0L

fun throttle(interval: Int = MIN_INTERVAL, code: ()->Unit)  {
    val currentTime = System.currentTimeMillis()
    if (currentTime - lastTime > interval) {
        lastTime = currentTime
        code()
    }
}
