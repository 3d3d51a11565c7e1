/*
 * Background work that saves one settings string, read from input data under prefKey, to the
 * remote store while an auth-state listener is attached. The listener is removed on each exit
 * path.
 */
package ru.syvotra.developer.abdulaev.tables.services.workers

import android.app.Notification
import android.content.Context

import androidx.core.app.NotificationCompat
import androidx.work.WorkerParameters

import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.helpers.io

class WorkerSyncSetting(context: Context, workerParams: WorkerParameters)
    : WorkerSync(context, workerParams) {

    companion object {
        const val prefKey = "prefKey"
    }

    override suspend fun doWork(): Result = io {
        listenAuthState()
        try {
            // Missing input skips the save and still ends in success.
            inputData.getString(prefKey)?.let {
                repo.syncService.fireStore.saveSettingInStore(it)
            }
        } catch (e: Exception) {
            removeAuthListener()
            // SyncWorkException means retry later, and any other exception ends the work as
            // failed.
            return@io if (e is SyncWorkException) Result.retry()
            else Result.failure()
        }

        // This try only guards removeAuthListener, and it maps exceptions the same way as above.
        return@io try {
            removeAuthListener()
            Result.success()
        } catch (e: Exception) {
            removeAuthListener()
            if (e is SyncWorkException) Result.retry()
            else Result.failure()
        }
    }

    override suspend fun notification(): Notification {
        // Uses the "synchronization" channel, and no title, text or icon is set on the builder.
        val notification =
            NotificationCompat.Builder(applicationContext, "synchronization").build()
        return notification
    }
}
