/*
 * Runs a full synchronization as a WorkManager job and shows an ongoing, silent, indeterminate
 * notification while it works. Premium users get a store sync, given the first-connection flag,
 * followed by an image load. Other users finish with success and nothing is synced. On both the
 * success path and the exception path, the auth-state listener is removed and the notification is
 * cancelled.
 */
package ru.syvotra.developer.abdulaev.tables.services.workers

import android.content.Context

import androidx.core.app.NotificationCompat
import androidx.work.WorkerParameters

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.services.syncAllNotID

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

import splitties.init.appCtx
import splitties.systemservices.notificationManager

class WorkerSyncAll(
  context: Context,
  workerParams: WorkerParameters
) : WorkerSync(context, workerParams) {

  companion object {
    const val uniqueName = "syncAll"
  }

  private suspend fun showNotification() {
    main {
      notificationManager.notify(
        uniqueName,
        syncAllNotID,
        notification()
      )
    }
  }

  private suspend fun hideNotification() {
    main {
      notificationManager.cancel(
        uniqueName,
        syncAllNotID
      )
    }
  }

  /**
   * The builder chain sits in a lambda that is invoked at once, so the function returns the built
   * Notification.
   */
  override suspend fun notification() = {
    NotificationCompat.Builder(
      appCtx,
      "synchronization"
    )
      .setSound(null)
      .setOngoing(true)
      .setSmallIcon(R.drawable.ic_save)
      .setContentTitle(appCtx.resources.getString(R.string.sync))
      .setPriority(NotificationCompat.PRIORITY_LOW)
      .setAllowSystemGeneratedContextualActions(false)
      .setProgress(0, 0, true)
      .build()
  }()

  override suspend fun doWork() = io {
    showNotification()
    listenAuthState()
    try {
      if (SharedPref.isPremium()) {
        // The flag is read before syncing and cleared only after both calls return, so a failed
        // run keeps it set for the retry.
        val firstConnect = SharedPref.isFirstUserConnected
        repo.syncService.apply {
          fireStore.syncAll(firstConnect)
          fireStorage.loadAllImages()
        }
        if (firstConnect) SharedPref.isFirstUserConnected = false
      }
      removeAuthListener()
      hideNotification()
      Result.success()
    } catch (e: Exception) {
      // Cleanup runs under NonCancellable so its suspending calls still finish when the caught
      // exception is a cancellation.
      withContext(NonCancellable) {
        removeAuthListener()
        hideNotification()
      }
      if (e is SyncWorkException) Result.retry()
      else Result.failure()
    }
  }
}
