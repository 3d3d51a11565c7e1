/*
 * Queues blocks in FIFO order and runs them one after another in a single coroutine on
 * Dispatchers.IO in the given scope. call enqueues under the instance lock and starts run only
 * when isProcess flips from false to true. The worker polls until the queue is empty, then clears
 * isProcess and passes callEnd the argument of the last block it ran. For call(a) then call(b), a
 * runs, then b, then callEnd(b).
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.syvotra.developer.abdulaev.tables.app

class MultiCallerForAll<R>(scope: CoroutineScope = app.globalScope, logPrefix: String = "")
    : MultiCaller<R, suspend () -> Any>(scope, logPrefix)
{
    override var callStart: (R) -> Unit = {} // вызывается при каждом call
    override var callEnd: suspend (R) -> Unit = {} // вызывается когда все блоки исполнены

    override val isProcess = AtomicBoolean(false)  // признак выполнения

    private val callBlocks = ConcurrentLinkedQueue<Pair<R, suspend (R) -> Unit>>()

    /**
     * Counted under the same lock that call and the worker use for the queue.
     */
    val callCount get() = synchronized(this) { callBlocks.count() }

    /**
     * callStart runs on the caller's thread before the block is queued, and a null r is cast to R
     * as it stands.
     */
    override fun call(r: R?, block: suspend (R) -> Unit) = synchronized(this) {
        callStart(r.asCast())
        callBlocks.add(Pair(r.asCast(), block))
        if (isProcess.compareAndSet(false, true)) run()
    } // ставит блок в очередь и запускает обработку, если она не идёт

    override fun release() {
        super.release()
        callBlocks.clear()
    }

    override fun run() { scope.launch(Dispatchers.IO) {
        // The loop condition is always true, so each pass just polls the next block, and the loop
        // ends only at return@launch.
        var runBlock: Pair<R, suspend (R) -> Unit>?
        while (
            true.apply {
                runBlock = synchronized(this@MultiCallerForAll) { callBlocks.poll() }
                logD("$logPrefix:_____MultiCallerForAll_: run inv(): poll = $runBlock")
            }
        ) if (runBlock != null)
            runBlock!!.apply {
                // Remembered so that callEnd gets the argument of the last executed block.
                item = first.asCast()
                second(first)
            }.asCast<Any>()
        else {
            synchronized(this@MultiCallerForAll) { isProcess.set(false) } // текущий процесс завершился и новых нет
            // callEnd goes through main after isProcess is already false, so a new call can start
            // another run first.
            main {
                callEnd(item.asCast())
                logD("$logPrefix:_____MultiCallerForAll_: run callEnd()")
            }
            return@launch
        }
    } }
}
