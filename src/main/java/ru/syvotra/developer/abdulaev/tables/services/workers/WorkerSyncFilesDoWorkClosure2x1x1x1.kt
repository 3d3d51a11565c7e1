/*
 * Transfers one stored file for WorkerSyncFiles and reports failure through a shared
 * AtomicReference. The worker's notification is refreshed before the transfer, during it through
 * the progress callback, and after it. isSyncType chooses between a sync and a plain load of the
 * file name. A false result stores Result.retry, and a success leaves the reference unchanged, so
 * any value it already held stands.
 */
package ru.syvotra.developer.abdulaev.tables.services.workers

import androidx.work.ListenableWorker

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope

import ru.syvotra.developer.abdulaev.tables.database.entities.FireFileInfo
import ru.syvotra.developer.abdulaev.tables.database.firebase.FireStorage

class WorkerSyncFilesDoWorkClosure2x1x1x1(
    private val fireImageInfo: FireFileInfo,
    private val files: WorkerSyncFiles,
    private val fireStorage: FireStorage,
    private val result: AtomicReference<ListenableWorker.Result?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val fileName = fireImageInfo.fileName
        try {
            files.showNotification(scope)
            val syncImageResult = if (files.isSyncType) {
                fireStorage.syncImage(fileName) { files.showNotification(scope) }
            } else {
                fireStorage.load(fileName) { files.showNotification(scope) }
            }
            files.showNotification(scope)
            // A failed transfer asks WorkManager to run the work again later
            if (!syncImageResult) {
                result.set(ListenableWorker.Result.retry())
            }
        } catch (e: Exception) {
            // Exceptions from either the notification or the storage calls are swallowed here and
            // mapped to retry as well.
            result.set(ListenableWorker.Result.retry())
        }
    }
}
