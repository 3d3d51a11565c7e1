/*
 * Base for callers that queue suspend blocks with an R argument: call fires callStart each time,
 * an isProcess flag lets a single run process the queue, and callEnd follows once it drains.
 * release resets this state and cancels the scope.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import splitties.mainhandler.mainHandler

abstract class MultiCaller<R, T>(protected val scope: CoroutineScope, val logPrefix: String = "") {

    abstract var callStart: (R) -> Unit // вызывается при каждом call
    abstract var callEnd: suspend (R) -> Unit // вызывается когда все блоки исполнены

    protected abstract fun run()

    protected var item: R? = null

    internal open val isProcess = AtomicBoolean(false)  // признак выполнения

    abstract fun call(r: R? = null, block: suspend (R) -> Unit)

    /**
     * Replacing callEnd with a no-op makes any later callEnd call do nothing, and the scope cancel
     * is wrapped in tryCatch.
     */
    open fun release() {
        callEnd = {}
        isProcess.set(false)
        tryCatch { scope.cancel() }
    }
}

/**
 * Posts the lambda to the main-thread handler and returns without waiting for it.
 */
fun post(main:()->Unit) {
    mainHandler.post { main() }
}
