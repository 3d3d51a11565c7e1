/*
 * Counts down an idle period in milliseconds, taking 50 ms off per tick on the main looper, and
 * runs the stored callback once the value read is no longer positive. observeIdle starts or
 * restarts it, and release cancels it and marks it -1.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicLong

open class IdleHelperMls(private val defaultIdleTime: Long) {
    var remainingIdleTime = AtomicLong(-1)
    private val handler = lazy { Handler(Looper.getMainLooper()) }
    private var block:() -> Unit = {}
    private val delay = 50L
    private val runnable = object : Runnable {
        @Synchronized
        override fun run() {
            if (remainingIdleTime.get() == -1L) return
            // From 120 the reads are 120, 70 and 20, and then -30 fires block.
            if (remainingIdleTime.getAndAdd(-delay) > 0) {
                this.logD("_____observeIdle: idle time = $remainingIdleTime")
                handler.value.postDelayed(this, delay)
            } else {
                // The count can end on any negative, such as -30, so it is forced to -1 and the
                // next observeIdle starts afresh.
                remainingIdleTime.set(-1)
                this.logD("_____observeIdle: idle time is over!")
                block()
            }
        }
    }

    @Synchronized
    fun observeIdle(block: () -> Unit) {
        this.block = block
        if (remainingIdleTime.get() > -1) remainingIdleTime.set(defaultIdleTime)
        else {
            release()
            remainingIdleTime.set(defaultIdleTime)
            handler.value.postDelayed(runnable, delay)
        }
    }

    @Synchronized
    fun release() {
        if (handler.isInitialized()) handler.value.removeCallbacksAndMessages(null)
        remainingIdleTime.set(-1)
    }
}
