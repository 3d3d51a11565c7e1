/*
 * Wraps coroutine plumbing: the suspend helpers switch the dispatcher with withContext and return
 * the block's result, while the run helpers launch jobs in the app's globalScope, a lifecycle
 * scope or a viewModelScope. Polling comes in two forms: a main-handler loop that reposts itself,
 * and an IO loop that suspends on a continuation each round. Jobs started with isLazy stay idle
 * until start() or join() is called.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import java.util.ConcurrentModificationException
import kotlinx.coroutines.*
import ru.syvotra.developer.abdulaev.tables.app
import splitties.mainhandler.mainHandler

/**
 * The block receives the cancellable continuation wrapped in CustomContinuation, and the caller
 * stays suspended until that continuation is resumed.
 */
suspend fun <T> continuation(block: (CustomContinuation<T>) -> Unit): T =
    suspendCancellableCoroutine {
        block(CustomContinuation<T>(it))
    }

suspend fun <T> default(block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.Default, block)
}

// Splits the list into chunks of divisionSize, runs each chunk in its own IO job and waits for all of them.
suspend inline fun<T> List<T>.forByGroup(divisionSize: Int, crossinline block: suspend (T) -> Unit){
    io{
        val listOfJob = arrayListOf<Job>()
        val temp = arrayListOf<ArrayList<T>>()
        val listSize = size
        for (i in indices){
            // The size is checked at every index, so a list that grows or shrinks during grouping
            // throws instead of being chunked inconsistently.
            if (size != listSize) throw ConcurrentModificationException()
            // For example, 10 items with divisionSize 4 give chunks of 4, 4 and 2, so three jobs
            // run.
            if (i % divisionSize == 0) temp.add(arrayListOf())
            temp.last().add(get(i))
        }
        for (list in temp){
            // These jobs belong to app.globalScope, not to this io block, so only the join loop
            // below waits for them, and cancelling the caller does not cancel them.
            listOfJob.add(runOnIO {
                for (value in list){
                    block(value)
                }
            })
        }
        for (job in listOfJob){
            job.join()
        }
    }

}


suspend fun <T> io(block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.IO, block)
}

/**
 * The first check runs after 1 ms and then every delay ms on the main thread, until block returns
 * true.
 */
fun loopTo(delay: Long = 50, block: () -> Boolean) {
    delayBlock(block, delay, 1)
}


private fun delayBlock(block: () -> Boolean, delay: Long, delay2: Long) {
    postDelay(delay2) {
        if (block()) return@postDelay
        delayBlock(block, delay, delay)
    }
}

suspend fun loopToContinuation(delay: Long = 50, block: (CustomContinuation<Boolean>) -> Unit) {
    io {
        while (true) {
            // Each round waits for block to resume the continuation: true ends the loop, and false
            // waits delay ms before trying again.
            if (continuation<Boolean> { block(it) }) break
            delay(delay)
        }
    }
}

suspend fun <T> main(block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.Main, block)
}

fun postDelay(delay: Long, delayBlock: () -> Unit) {
    mainHandler.postDelayed({ delayBlock() }, delay)
}

fun ViewModel.postDelay(delay: Long, delayBlock: suspend () -> Unit){
    // The wait runs on viewModelScope, so clearing the ViewModel cancels it before delayBlock runs
    // on Main.
    runOnViewModel {
        delay(delay)
        main { delayBlock() }
    }
}

fun LifecycleOwner.runMainOnLifeCycle(
    isLazy: Boolean = false,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return lifecycleScope.launch(Dispatchers.Main, startMode(isLazy), block)
}

fun runOnDefault(
    isLazy: Boolean = false,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return app.globalScope.launch(Dispatchers.Default, startMode(isLazy), block)
}


fun runOnIO(
    isLazy: Boolean = false,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return app.globalScope.launch(Dispatchers.IO, startMode(isLazy), block)
}

fun LifecycleOwner.runOnLifeCycle(
    isLazy: Boolean = false,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return lifecycleScope.launch(Dispatchers.Default, startMode(isLazy), block)
}

fun ViewModel.runOnViewModel(
    isLazy: Boolean = false,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return viewModelScope.launch(Dispatchers.IO, startMode(isLazy), block)
}

private fun startMode(isLazy: Boolean): CoroutineStart {
    return if (isLazy) CoroutineStart.LAZY else CoroutineStart.DEFAULT
}
