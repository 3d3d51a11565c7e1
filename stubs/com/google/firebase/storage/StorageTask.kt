// Stand-in for Firebase Storage's StorageTask: a Task (so await() and the usual listeners work) that copies
// a file in the background and reports its progress to progress listeners on the main thread.
package com.google.firebase.storage

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.File
import java.io.InputStream
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors

fun interface OnProgressListener<ProgressT> {
    fun onProgress(snapshot: ProgressT)
}

/**
 * There is no pause, resume or cancel here, unlike Firebase Storage's StorageTask, so isCanceled()
 * stays false and canceled listeners never fire.
 */
abstract class StorageTask<ResultT> internal constructor() : Task<ResultT>() {
    private val source = TaskCompletionSource<ResultT>()
    private val task: Task<ResultT> = source.task
    private val progressListeners = CopyOnWriteArrayList<OnProgressListener<in ResultT>>()
    @Volatile private var lastProgress: ResultT? = null

    internal abstract fun snapshot(bytesTransferred: Long, totalByteCount: Long): ResultT

    // Copies input to target in the background, reporting progress, then completes the task
    internal fun start(open: () -> InputStream, totalByteCount: Long, target: File) {
        executor.execute {
            try {
                target.parentFile?.mkdirs()
                val tmp = File(target.path + ".part")
                var done = 0L
                open().use { input ->
                    tmp.outputStream().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            progress(snapshot(done, totalByteCount))
                        }
                    }
                }
                if (!tmp.renameTo(target)) { target.delete(); tmp.renameTo(target) }
                val result = snapshot(done, totalByteCount)
                if (done == 0L) progress(result)
                source.setResult(result)
            } catch (e: Exception) {
                // Every failure is wrapped as ERROR_UNKNOWN, including a missing source file,
                // where Firebase Storage reports specific codes such as ERROR_OBJECT_NOT_FOUND.
                source.setException(if (e is StorageException) e else StorageException(StorageException.ERROR_UNKNOWN, e))
            }
        }
    }

    internal fun fail(e: Exception) = source.setException(e)

    private fun progress(snapshot: ResultT) {
        lastProgress = snapshot
        progressListeners.forEach { l -> mainHandler.post { l.onProgress(snapshot) } }
    }

    fun addOnProgressListener(listener: OnProgressListener<in ResultT>): StorageTask<ResultT> {
        progressListeners.add(listener)
        lastProgress?.let { mainHandler.post { listener.onProgress(it) } }
        return this
    }

    override fun isComplete() = task.isComplete
    override fun isSuccessful() = task.isSuccessful
    override fun isCanceled() = task.isCanceled
    override fun getResult(): ResultT = task.result
    override fun <X : Throwable?> getResult(exceptionType: Class<X>): ResultT = task.getResult(exceptionType)
    override fun getException(): Exception? = task.exception

    override fun addOnSuccessListener(listener: OnSuccessListener<in ResultT>) = apply { task.addOnSuccessListener(listener) }
    override fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in ResultT>) = apply { task.addOnSuccessListener(activity, listener) }
    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<in ResultT>) = apply { task.addOnSuccessListener(executor, listener) }
    override fun addOnFailureListener(listener: OnFailureListener) = apply { task.addOnFailureListener(listener) }
    override fun addOnFailureListener(activity: Activity, listener: OnFailureListener) = apply { task.addOnFailureListener(activity, listener) }
    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener) = apply { task.addOnFailureListener(executor, listener) }
    override fun addOnCompleteListener(listener: OnCompleteListener<ResultT>) = apply { task.addOnCompleteListener(listener) }
    override fun addOnCompleteListener(activity: Activity, listener: OnCompleteListener<ResultT>) = apply { task.addOnCompleteListener(activity, listener) }
    override fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<ResultT>) = apply { task.addOnCompleteListener(executor, listener) }
    override fun addOnCanceledListener(listener: OnCanceledListener) = apply { task.addOnCanceledListener(listener) }
    override fun addOnCanceledListener(activity: Activity, listener: OnCanceledListener) = apply { task.addOnCanceledListener(activity, listener) }
    override fun addOnCanceledListener(executor: Executor, listener: OnCanceledListener) = apply { task.addOnCanceledListener(executor, listener) }
    override fun <R> continueWith(continuation: Continuation<ResultT, R>) = task.continueWith(continuation)
    override fun <R> continueWith(executor: Executor, continuation: Continuation<ResultT, R>) = task.continueWith(executor, continuation)
    override fun <R> continueWithTask(continuation: Continuation<ResultT, Task<R>>) = task.continueWithTask(continuation)
    override fun <R> continueWithTask(executor: Executor, continuation: Continuation<ResultT, Task<R>>) = task.continueWithTask(executor, continuation)
    override fun <R> onSuccessTask(continuation: SuccessContinuation<ResultT, R>) = task.onSuccessTask(continuation)
    override fun <R> onSuccessTask(executor: Executor, continuation: SuccessContinuation<ResultT, R>) = task.onSuccessTask(executor, continuation)

    private companion object {
        val executor: Executor = Executors.newSingleThreadExecutor { Thread(it, "local-storage").apply { isDaemon = true } }
        val mainHandler get() = Handler(Looper.getMainLooper())
    }
}

class UploadTask internal constructor() : StorageTask<UploadTask.TaskSnapshot>() {
    /**
     * Holds only the two byte counts; Firebase Storage's TaskSnapshot also gives metadata, the
     * storage reference and the task.
     */
    class TaskSnapshot internal constructor(val bytesTransferred: Long, val totalByteCount: Long)

    override fun snapshot(bytesTransferred: Long, totalByteCount: Long) = TaskSnapshot(bytesTransferred, totalByteCount)
}

class FileDownloadTask internal constructor() : StorageTask<FileDownloadTask.TaskSnapshot>() {
    class TaskSnapshot internal constructor(val bytesTransferred: Long, val totalByteCount: Long)

    override fun snapshot(bytesTransferred: Long, totalByteCount: Long) = TaskSnapshot(bytesTransferred, totalByteCount)
}
