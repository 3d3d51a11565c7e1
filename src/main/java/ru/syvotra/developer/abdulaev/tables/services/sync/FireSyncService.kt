/*
 * Connects the app's sync requests to Firebase. It queues save records for rows, cards and pages
 * in the store, registers files that need downloading in storage, and starts background workers to
 * move the data. On construction it subscribes to the store's receive observer and passes each
 * incoming snapshot, with its save info, to a FireReceiveRouter. Cloud work runs inside userStore
 * or userStorage blocks, and file checks run through io. Row syncing queues every row first and
 * then calls saveInCloud once.
 */
package ru.syvotra.developer.abdulaev.tables.services.sync

import kotlinx.coroutines.runBlocking

import ru.syvotra.developer.abdulaev.tables.activity.FaqActivity
import ru.syvotra.developer.abdulaev.tables.database.entities.EntityInCard
import ru.syvotra.developer.abdulaev.tables.database.entities.FireFileInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.FireFileInfo.ActionType
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo.Action
import ru.syvotra.developer.abdulaev.tables.database.entities.Page
import ru.syvotra.developer.abdulaev.tables.database.entities.RowJson
import ru.syvotra.developer.abdulaev.tables.database.firebase.FireStorage
import ru.syvotra.developer.abdulaev.tables.database.firebase.FireStore
import ru.syvotra.developer.abdulaev.tables.database.firebase.receivers.FireReceiveRouter
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.post
import ru.syvotra.developer.abdulaev.tables.services.workers.WorkerSync
import ru.syvotra.developer.abdulaev.tables.services.workers.WorkerSyncEntities
import ru.syvotra.developer.abdulaev.tables.services.workers.WorkerSyncFiles

class FireSyncService(
    override val fireStore: FireStore,
    override val fireStorage: FireStorage,
) : SyncService {

    init {
        observeReceiveFire()
    }

    private val fireRouter = FireReceiveRouter()

    /**
     * Each received item carries its save info and snapshot. The type, action and refId are logged
     * before the router scans the document.
     */
    private fun observeReceiveFire() {
        post {
            fireStore.receiveObserver.observe {
                val fileSaveInfo = it.fireSaveInfo
                val snapshot = it.snapshot
                this.logD("-_-_-_-load from fire: type = ${fileSaveInfo.type}: " +
                        "action = ${fileSaveInfo.fireAction}: refId = ${fileSaveInfo.refId}")
                fireRouter.scanFireDoc(fileSaveInfo, snapshot)
            }
        }
    }

    /**
     * Only queues a save entry of class row, keyed by the entity's refId. Nothing is uploaded
     * here; saveInCloud starts the worker that does that.
     */
    private suspend fun addRowIntoSyncs(entity: EntityInCard, action: Action) {
        fireStore.userStore {
            val fireInfo = FireSaveInfo(
                refId = entity.refId,
                type = FireSaveInfo.Class.row,
                fireAction = action)
            fireStore.addFireInfo(fireInfo)
        }
    }

    /**
     * The FAQ file is registered and its worker started only when storage reports that it needs
     * loading. Otherwise the io block returns with no side effects.
     */
    override suspend fun requireLoadFAQVideo(faqType: FaqActivity.FaqType) {
        io {
            when (fireStorage.isRequireLoading(faqType.fileName, FireFileInfo.FileType.faq)) {
                true -> {
                    fireStorage.addFileItemAndLiveData(faqType.fileName, FireFileInfo.FileType.faq)
                    WorkerSyncFiles.runForFAQ()
                }
                else -> return@io
            }
        }
    }

    /**
     * Every image that needs loading is registered, but the worker starts at most once per call.
     * For example, with three images of which two need loading, two items are added and
     * "sync_images" runs once. With none, no worker is started.
     */
    override suspend fun requireLoadImages(images: Collection<String>) {
        io {
            fireStorage.userStorage {
                var isNeedLoading = false
                images.forEach {
                    when (fireStorage.isRequireLoading(it, FireFileInfo.FileType.image)) {
                        true -> {
                            isNeedLoading = true
                            fireStorage.addFileItemAndLiveData(it, FireFileInfo.FileType.image)
                        }
                        else -> {}
                    }
                }
                if (isNeedLoading) {
                    WorkerSync.runWork("sync_images", WorkerSyncFiles::class.java,
                        "type" to "type_loading", "progress_id" to "1001")
                }
            }
        }
    }

    /**
     * runBlocking holds the calling thread until the closure completes.
     */
    override fun requireSyncAll() {
        runBlocking(block = FireSyncServiceRequireSyncAllClosure())
    }

    override suspend fun requireSyncCard(cardId: String, action: Action) {
        fireStore.userStore(FireSyncServiceRequireSyncCardClosure2(cardId, action, this))
    }

    override suspend fun requireSyncImages(images: Collection<String>, actionType: ActionType) {
        io {
            fireStorage.userStorage(FireSyncServiceRequireSyncImagesClosure2x1(images, actionType, this@FireSyncService))
        }
    }

    override suspend fun requireSyncPage(page: Page, action: Action) {
        fireStore.userStore(FireSyncServiceRequireSyncPageClosure2(page, action, this))
    }

    /**
     * Rows are queued one by one before saveInCloud, so a single worker start covers the whole
     * batch.
     */
    override suspend fun requireSyncRows(rows: List<RowJson>, action: Action) {
        rows.forEach { addRowIntoSyncs(it as EntityInCard, action) }
        saveInCloud()
    }

    /**
     * While the store reports a save in progress, this returns without starting another
     * "save_in_store" worker.
     */
    internal fun saveInCloud() {
        when (fireStore.isSavingOnProcess) {
            true -> return
            else -> WorkerSync.runWork("save_in_store", WorkerSyncEntities::class.java)
        }
    }
}
