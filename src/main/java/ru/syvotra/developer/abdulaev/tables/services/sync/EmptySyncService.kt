/*
 * Provides a SyncService whose every operation returns immediately without doing anything, while
 * still exposing the FireStore and FireStorage it was built with, so callers can hold a
 * SyncService when syncing should have no effect.
 */
package ru.syvotra.developer.abdulaev.tables.services.sync

import ru.syvotra.developer.abdulaev.tables.activity.FaqActivity
import ru.syvotra.developer.abdulaev.tables.database.entities.FireFileInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.Page
import ru.syvotra.developer.abdulaev.tables.database.entities.RowJson
import ru.syvotra.developer.abdulaev.tables.database.firebase.FireStorage
import ru.syvotra.developer.abdulaev.tables.database.firebase.FireStore

class EmptySyncService(override val fireStore: FireStore, override val fireStorage: FireStorage) : SyncService {
    /**
     * Each override, suspend or not, has an empty body, so nothing is uploaded, downloaded or
     * deleted and no exception is raised.
     */
    override fun requireSyncAll() {}
    override suspend fun requireSyncCard(cardId: String, action: FireSaveInfo.Action) {}
    override suspend fun requireSyncPage(page: Page, action: FireSaveInfo.Action) {}
    override suspend fun requireSyncRows(rows: List<RowJson>, action: FireSaveInfo.Action) {}
    override suspend fun requireSyncImages(images: Collection<String>, actionType: FireFileInfo.ActionType) {}
    override suspend fun requireLoadImages(images: Collection<String>) {}
    override suspend fun requireLoadFAQVideo(faqType: FaqActivity.FaqType) {}
}
