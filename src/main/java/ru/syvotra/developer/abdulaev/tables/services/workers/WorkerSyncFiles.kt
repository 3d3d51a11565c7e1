/*
 * Processes the pending file records held in a FireStorage store and shows their progress in a
 * notification. doWork signs in anonymously and takes a snapshot of the matching files, which
 * fixes initialFileCount. It then launches one coroutine per file in groups of ten, waiting for
 * each group to end before starting the next. Afterwards it checks the store again, and any files
 * that remain turn the result into a retry. The notification ID chooses the file type: 1000
 * selects FAQ files and any other ID selects images.
 */
package ru.syvotra.developer.abdulaev.tables.services.workers

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.WorkerParameters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import splitties.init.appCtx
import splitties.systemservices.notificationManager
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.database.entities.FireFileInfo
import ru.syvotra.developer.abdulaev.tables.database.firebase.FireStorage
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.helpers.grouped
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.post
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.services.syncImagesNotID
import java.util.concurrent.atomic.AtomicReference

class WorkerSyncFiles(context: Context, workerParams: WorkerParameters) :
    WorkerSync(context, workerParams) {

    companion object {

        const val uniqueNameForFaq = "load_faq_video"

        const val uniqueNameForImages = "sync_images"

        /**
         * Passes type_loading and progress ID "1000", so filesByType picks FAQ files and the title
         * reads as loading resources.
         */
        fun runForFAQ() {
            val data = arrayOf(
                typeKey to typeLoading,
                progressIDKey to "1000"
            )
            runWork(uniqueNameForFaq, WorkerSyncFiles::class.java, *data)
        }

        const val typeKey = "type"

        const val typeSync = "type_sync"

        const val typeLoading = "type_loading"

        const val progressIDKey = "progress_id"

        /**
         * Size of each batch in doWork, which is also the most file coroutines that run at once.
         */
        private const val syncFilesCount = 10
    }

    private val type = inputData.getString(typeKey)

    val isSyncType = type == typeSync

    /**
     * A missing or non-numeric ID falls back to 1001, which selects image files.
     */
    val notificationID = inputData.getString(progressIDKey)?.toIntOrNull() ?: 1001

    /**
     * Set once in doWork; until then the title and progress are counted against zero.
     */
    private var initialFileCount = 0

    private suspend fun createTitle(syncType: Boolean, fireStorage: FireStorage) : String {
        val title =  if (syncType) {
            appCtx.resources.getString(R.string.sync)
        } else {
            if (notificationID == 1000) {
                appCtx.resources.getString(R.string.loading_resources)
            } else {
                appCtx.resources.getString(R.string.loading_images)
            }
        }
        // Counts finished files, e.g. 12 at the start and 5 still stored gives "title: 7/12". A
        // negative value means more files exist than at the start, and then only the plain title
        // is shown.
        val fileCount = initialFileCount - filesByType(fireStorage).size
        return if (fileCount >= 0) {
            "$title: $fileCount/$initialFileCount"
        } else {
            title
        }
    }

    private suspend fun currentProgress(fireStorage: FireStorage) : Int {
        val files = filesByType(fireStorage)
        val currentProgress = initialFileCount - files.size
        val currentProgressInPercent = files.sumOf { it.progress }
        // Each finished file counts as 100, plus the progress of those still stored. For example,
        // 10 at the start with 4 left at progress 30 and 50 gives 600 + 80 = 680 out of 1000.
        return currentProgress * 100 + currentProgressInPercent
    }

    // Progress id 1000 marks the FAQ loading work, any other id syncs images
    private suspend fun filesByType(fireStorage: FireStorage) : List<FireFileInfo> {
        val files = fireStorage.allFireFileInfo()
        return files.filter {
            if (notificationID == 1000) {
                it.type == FireFileInfo.FileType.faq
            } else {
                it.type == FireFileInfo.FileType.image
            }
        }
    }

    private fun hideNotification() = post {
        // The class simple name is the tag, so cancel only removes a notification posted with that
        // same tag and ID.
        notificationManager.cancel(this::class.simpleName, notificationID)
    }

    private var progressJob: Job? = null

    internal fun showNotification(coroutineScope: CoroutineScope) {
        // Cancels any pending update so that only the latest one is posted.
        progressJob?.cancel()
        progressJob = coroutineScope.launch(Dispatchers.IO) {
            if (isActive) {
                main(WorkerSyncFilesShowNotificationClosure1x1(this@WorkerSyncFiles))
            }
        }
    }

    override suspend fun doWork(): Result {
        return io {
            // Returns retry before any file is touched when anonymous sign-in fails.
            if (!fire.signAnonymous()) {
                return@io Result.retry()
            }
            if (notificationID == syncImagesNotID) {
                listenAuthState()
            }
            // Shared by every file coroutine, and each of them may replace the success value.
            val result = AtomicReference<Result?>(Result.success())
            val fireStorage = repo.syncService.fireStorage
            val currentFilesList = filesByType(fireStorage)
            // Must be set before the file coroutines start, because notification() builds its
            // maximum and counts from this value.
            initialFileCount = currentFilesList.size
            val filesCount = syncFilesCount
            currentFilesList.grouped(filesCount).forEach {
                val jobList = mutableListOf<Job>()
                it.forEach {
                    jobList += launch(
                        block = WorkerSyncFilesDoWorkClosure2x1x1x1(it, this@WorkerSyncFiles, fireStorage, result)
                    )
                }
                // Joins the whole group before the next one starts.
                jobList.forEach {
                    it.join()
                }
            }

            removeAuthListener()

            // Files still stored after every batch override the earlier result with retry.
            val remainFilesList = filesByType(fireStorage)
            if (remainFilesList.isNotEmpty()) {
                result.set(Result.retry())
                this@WorkerSyncFiles.logD("files remaining count = ${remainFilesList.size}: result = ${result.get()!!::class.simpleName}")
            } else {
                this@WorkerSyncFiles.logD("files is empty: result = ${result.get()!!::class.simpleName}")
            }
            hideNotification()
            result.get()!!
        }
    }

    override suspend fun notification(): Notification {
        val fireStorage = repo.syncService.fireStorage
        // Each file is given 100 steps, which matches the scale used in currentProgress.
        val maxProgress = initialFileCount * 100
        val currentProgress = currentProgress(fireStorage)
        return NotificationCompat.Builder(appCtx, "file upload")
            .setSound(null)
            .setGroup("images")
            .setSmallIcon(R.drawable.ic_save)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setAllowSystemGeneratedContextualActions(false)
            .setContentTitle(
                createTitle(isSyncType, fireStorage)
            )
            .setProgress(maxProgress, currentProgress, false)
            .build()
    }
}
