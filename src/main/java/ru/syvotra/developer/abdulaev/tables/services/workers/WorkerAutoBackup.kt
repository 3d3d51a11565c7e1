/*
 * Runs a background backup export through WorkManager and reports success with a notification.
 * checkAndExport enqueues a one-time run only when auto-save is on and the stored next save date,
 * less one millisecond, is not in the future. doWork runs on the io helper. After a successful
 * export it records the save time, re-arms the alarm and posts the same low-priority notification
 * that getForegroundInfo supplies. Any exception, including a false export result, ends the run as
 * failure.
 */
package ru.syvotra.developer.abdulaev.tables.services.workers

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.services.alarm.AutoBackupAlarm
import ru.syvotra.developer.abdulaev.tables.services.autoBackupNotID
import ru.syvotra.developer.abdulaev.tables.sharing.BackupUtil
import splitties.init.appCtx
import splitties.systemservices.notificationManager

class WorkerAutoBackup(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result = io {
        try {
            // check throws IllegalStateException when export returns false, so a failed export
            // skips the timestamp, alarm and notification and ends up in the catch as failure.
            check(BackupUtil.export())
            SharedPref.Setting.BackupPref.lastSavingTime = System.currentTimeMillis()
            AutoBackupAlarm().enableAlarm()
            notifyComplete()
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(autoBackupNotID, notification())
    }

    private fun notification(): Notification {
        return NotificationCompat.Builder(appCtx, "backup")
            .setSound(null)
            .setGroup("backup")
            .setSmallIcon(R.drawable.ic_save)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setContentTitle(appCtx.resources.getString(R.string.backup_saved))
            .setAllowSystemGeneratedContextualActions(false)
            .setProgress(0, 0, false)
            .build()
    }

    companion object {
        fun checkAndExport() {
            val manager = WorkManager.getInstance(appCtx)
            val backupPref = SharedPref.Setting.BackupPref
            if (backupPref.autoSave) {
                // Example: a nextSaveDate of 1000 gives 999, so the run is enqueued only once the
                // current time reaches 999 or more.
                val backupDelta = backupPref.nextSaveDate - 1.toLong()
                if (backupDelta > System.currentTimeMillis()) return
                val worker = OneTimeWorkRequest.Builder(WorkerAutoBackup::class.java).build()
                manager.enqueue(worker)
            }
        }
    }

    private fun notifyComplete() {
        val notification = notification()
        notificationManager.notify(autoBackupNotID, notification)
    }
}
