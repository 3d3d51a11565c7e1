/*
 * Runs a stored callback once a countdown of one-second ticks on the main looper runs out without
 * a restart, and -1 in remainingIdleTime means stopped. observeIdle starts or restarts it,
 * resetTime restarts only a running count, and release cancels it.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicInteger

open class IdleHelper(private val defaultIdleTime: Int) {
    var remainingIdleTime = AtomicInteger(-1)
    private val handler = lazy { Handler(Looper.getMainLooper()) }
    private var block:() -> Unit = {}
    private val runnable = object : Runnable {
        @Synchronized
        override fun run() {
            if (remainingIdleTime.get() == -1) return
            // The old value is tested, so from 3 the ticks read 3, 2 and 1, then 0 leaves -1 and
            // fires block.
            if (remainingIdleTime.getAndDecrement() > 0) {
                this.logD("_____observeIdle: idle time = $remainingIdleTime")
                handler.value.postDelayed(this, 1000)
            } else {
                this.logD("_____observeIdle: idle time is over!")
                block()
            }
        }
    }

    @Synchronized
    fun observeIdle(block: () -> Unit) {
        this.block = block
        // Already counting, so only the count is reset and no second runnable is queued.
        if (remainingIdleTime.get() > -1) remainingIdleTime.set(defaultIdleTime)
        else {
            release()
            remainingIdleTime.set(defaultIdleTime)
            handler.value.postDelayed(runnable, 1000)
        }
    }

    @Synchronized
    fun release() {
        if (handler.isInitialized()) handler.value.removeCallbacksAndMessages(null)
        remainingIdleTime.set(-1)
    }

    fun resetTime() {
        if (remainingIdleTime.get() > -1) remainingIdleTime.set(defaultIdleTime)
    }
}
