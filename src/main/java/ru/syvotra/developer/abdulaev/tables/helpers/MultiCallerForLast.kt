/*
 * Runs only the newest submitted block. Each call marks isProcess, fires callStart and stores the
 * argument with its block in callReference, then run cancels any earlier job and launches a new
 * one on Dispatchers.IO. That job runs whatever pair is stored at that moment, hands item to
 * callEnd through main and clears isProcess. release empties callReference, so a job started
 * afterwards skips the block.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.syvotra.developer.abdulaev.tables.app

class MultiCallerForLast<R>(
    scope:CoroutineScope= app.globalScope,
    logPrefix:String="") :
    MultiCaller<R, suspend () -> Unit>(scope,logPrefix) {
    private var job: Job? = null
    private val callReference:  AtomicReference<Pair<R,suspend (R) -> Unit>?> = AtomicReference(null)

    override fun call(r: R?, block: suspend (R) -> Unit) {
        isProcess.set(true)
        callStart(r.asCast())
        callReference.set(r.asCast<R>() to block)
        run()
    }

    override var callStart: (R) -> Unit = {  }

    override var callEnd: suspend (R) -> Unit  = {  }

    override fun release() {
        super.release()
        callReference.set(null)
    }

    override fun run() {
        // Cancelling first lets a newer call supersede a job that is still running.
        job?.cancel()
        job = scope.launch(Dispatchers.IO){
            // The pair is read inside the job, not at launch, so it is always the most recently
            // stored call.
            callReference.get()?.let { (r:R,block:suspend (R) -> Unit) ->
                block(r.also {item=it})
            }
            main {
                callEnd(item.asCast())
            }
            isProcess.set(false)
        }
    }

}
