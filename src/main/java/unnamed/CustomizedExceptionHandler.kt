package unnamed

import java.io.File
import java.io.PrintWriter
import splitties.init.appCtx

/** Writes the stack trace of an uncaught exception to a file in [localPath] under the app's files dir, then hands it on. */
class CustomizedExceptionHandler(private val localPath: String) : Thread.UncaughtExceptionHandler {

    private val previousHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            val folder = File(appCtx.filesDir, localPath).apply { mkdirs() }
            PrintWriter(File(folder, "${System.currentTimeMillis()}.stacktrace")).use {
                it.println("thread: ${thread.name}")
                throwable.printStackTrace(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        previousHandler?.uncaughtException(thread, throwable)
    }
}
