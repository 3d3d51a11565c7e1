/*
 * Polls a condition on the main thread at a fixed period until it returns false or release is
 * called.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicBoolean

open class Ticker(private var period: Long = 1000L) {


    private  val handler : Handler   by lazy {  Handler(Looper.getMainLooper())}
    private val isMonitor = AtomicBoolean(false)
    private var block:() -> Boolean ={false}

    fun monitor(block:() -> Boolean){
        // A second monitor call while one is running is ignored and keeps the first block.
        if (isMonitor.get()) return
        this.block =block
        isMonitor.set(true)
        // The first check runs one period after monitor; with period 1000 and a block returning
        // true, true, false, checks happen at 1s, 2s and 3s, and the third calls release.
        handler.postDelayed(object : Runnable{
            override fun run() {
                logD("_____observeTick:")
                if (this@Ticker.block.invoke()) {
                    handler.postDelayed(this,period)
                }
                else {
                    release()
                }
            }
        },period)
    }

    fun release() {
        isMonitor.set(false)
        block ={false}
        // Removes every pending runnable on this handler, so a scheduled check does not run after
        // release.
        handler.removeCallbacksAndMessages(null)
    }
}
