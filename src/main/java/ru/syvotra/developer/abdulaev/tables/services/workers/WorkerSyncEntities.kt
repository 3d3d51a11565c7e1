/*
 * Saves entities to the store as a WorkManager job. The auth-state listener is registered for the
 * duration and removed on success and on any exception.
 */
package ru.syvotra.developer.abdulaev.tables.services.workers

import android.content.Context

import androidx.core.app.NotificationCompat
import androidx.work.WorkerParameters

import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.helpers.io

class WorkerSyncEntities(
  context: Context,
  workerParams: WorkerParameters
) : WorkerSync(context, workerParams) {

  override suspend fun notification() =
    NotificationCompat.Builder(
      applicationContext,
      "synchronization"
    )
      .build()

  override suspend fun doWork() = io {
    listenAuthState()
    try {
      repo.syncService.fireStore.saveInStore()
      removeAuthListener()
      Result.success()
    } catch (e: Exception) {
      removeAuthListener()
      // Only SyncWorkException asks WorkManager to retry, and any other exception ends the work as
      // failed.
      if (e is SyncWorkException) Result.retry()
      else Result.failure()
    }
  }
}
