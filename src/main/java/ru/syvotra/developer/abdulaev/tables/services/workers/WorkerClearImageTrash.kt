/*
 * Deletes stored picture files that no cell in the repository still references. clear schedules a
 * single run three seconds out under a unique name with REPLACE, so a call made within that delay
 * replaces the pending run and starts a fresh wait. doWork collects every image name parsed from
 * each row's cells into a set. It then deletes each file from pictures() whose name is absent from
 * that set.
 */
package ru.syvotra.developer.abdulaev.tables.services.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.pictures
import ru.syvotra.developer.abdulaev.tables.model.ValueImage
import ru.syvotra.developer.abdulaev.tables.repo
import splitties.init.appCtx

class WorkerClearImageTrash(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        return io {
            return@io try {
                // Collect every image name still referenced by a cell, then delete the rest
                val usedImages = mutableSetOf<String>()
                repo.allRows().forEach {
                    it.cellList.forEach {
                        try {
                            // A cell whose source fails to parse is logged and skipped, so one bad
                            // cell does not abort the scan of the remaining rows.
                            usedImages.addAll(ValueImage.fromJson(it.source()).nameList)
                        } catch (e: Exception) {
                            logD("___tryCatch ex: ${e.fillInStackTrace()}")
                        }
                    }
                }
                pictures().forEach {
                    if (it.name !in usedImages) {
                        it.delete()
                    }
                }
                Result.success()
            } catch (e: Exception) {
                Result.failure()
            }
        }
    }

    companion object {
        private const val clearTrashWorkerUniqueName = "clearTrash"

        fun clear() {
            val worker = OneTimeWorkRequest.Builder(WorkerClearImageTrash::class.java)
                .setInitialDelay(3, TimeUnit.SECONDS)
                .build()

            val manager = WorkManager.getInstance(appCtx)
            manager.beginUniqueWork(
                clearTrashWorkerUniqueName,
                ExistingWorkPolicy.REPLACE,
                worker
            ).enqueue()

        }
    }
}
