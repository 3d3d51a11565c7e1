/*
 * Throttles callbacks: while useIsPossible allows it, one call runs and later calls are dropped
 * until a main-thread timer reopens the gate; otherwise every call runs.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.os.Handler
import java.util.concurrent.atomic.AtomicBoolean
import splitties.mainhandler.mainHandler

// call invoke if interval time elapsed
class CallerWithInterval(private val delayBetweenCall: Long = 300) {
    private val handler: Handler = mainHandler
    private val isCalled = AtomicBoolean(false)
    var useIsPossible: () -> Boolean = { true }
        set
    /**
     * invoke main calbback if possible
     * @param function - main callback
     */
    fun callIfPossible(function: () -> Unit) {
        if (useIsPossible()){
            if (!isCalled.get()) {
                isCalled.set(true)
                // The reset is posted before the callback runs, so the gate reopens after
                // delayBetweenCall milliseconds even if the callback throws.
                handler.postDelayed({ isCalled.set(false) }, delayBetweenCall)
                function.invoke()
            }
        } else {
            function.invoke()
        }
    }
}
