/*
 * Declares the sync operations for cards, pages, rows, images and FAQ videos, and exposes the
 * fireStore and fireStorage that implementations and their callbacks work through. The companion
 * builds either an EmptySyncService or a FireSyncService over the same two stores.
 */
package ru.syvotra.developer.abdulaev.tables.services.sync

import ru.syvotra.developer.abdulaev.tables.activity.FaqActivity
import ru.syvotra.developer.abdulaev.tables.database.entities.FireFileInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.Page
import ru.syvotra.developer.abdulaev.tables.database.entities.RowJson
import ru.syvotra.developer.abdulaev.tables.database.firebase.FireStorage
import ru.syvotra.developer.abdulaev.tables.database.firebase.FireStore
import ru.syvotra.developer.abdulaev.tables.services.workers.WorkerSyncFiles

interface SyncService {
    val fireStore: FireStore
    val fireStorage: FireStorage

    /**
     * Unlike the other request methods, requireSyncAll is not a suspend function.
     */
    fun requireSyncAll()
    suspend fun requireSyncCard(cardId: String, action: FireSaveInfo.Action)
    suspend fun requireSyncPage(page: Page, action: FireSaveInfo.Action)
    suspend fun requireSyncRows(rows: List<RowJson>, action: FireSaveInfo.Action)
    suspend fun requireSyncImages(images: Collection<String>, actionType: FireFileInfo.ActionType)
    suspend fun requireLoadImages(images: Collection<String>)
    suspend fun requireLoadFAQVideo(faqType: FaqActivity.FaqType)
    /**
     * The default body registers every FAQ type's file name as a faq file, then starts the FAQ
     * worker once, after all of them are registered.
     */
    suspend fun requireLoadAllFAQVideos() {
        FaqActivity.FaqType.values().forEach { type ->
            fireStorage.addFileItemAndLiveData(type.fileName, FireFileInfo.FileType.faq)
        }
        WorkerSyncFiles.runForFAQ()
    }

    companion object {
        fun empty(fireStore: FireStore, fireStorage: FireStorage): SyncService =
            EmptySyncService(fireStore, fireStorage)

        fun fire(fireStore: FireStore, fireStorage: FireStorage): SyncService =
            FireSyncService(fireStore, fireStorage)
    }
}
