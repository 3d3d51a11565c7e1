/*
 * Applies a Firestore snapshot of a Page to the local database through the FireReceiver hooks. The
 * snapshot is converted to a Page, and the add, update and delete calls go to the dao with
 * FireUpdate set to false. Adding first fills the page through the sync service's fireStore. It
 * then stores the page and queues the images found in its cards' rows for background loading.
 */
package ru.syvotra.developer.abdulaev.tables.database.firebase.receivers

import com.google.firebase.firestore.DocumentSnapshot
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.Page
import ru.syvotra.developer.abdulaev.tables.helpers.runOnIO
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.collectImages

class PageReceiver(fireSaveInfo: FireSaveInfo, documentSnapshot: DocumentSnapshot) :
    FireReceiver<Page>(fireSaveInfo, documentSnapshot) {
    override fun entityFire(): Page? {
        return snapshot.toObject(Page::class.java)
    }

    override suspend fun addToDB(entity: Page) {
        dao.syncService.fireStore.fillPage(entity)
        dao.addPage(entity, true, FireUpdate = false)
        // Gather images of all loaded cards so they can be fetched in the background
        val images = mutableSetOf<String>()
        // Cards whose value is null add no images. The set keeps an image name only once, even
        // when several cards use it.
        for (data in entity.cards) {
            val v = data.value
            if (v != null) {
                images.addAll(v.rows.collectImages())
            }
        }
        runOnIO { dao.syncService.requireLoadImages(images) }
    }

    override suspend fun updateInDB(entity: Page) {
        dao.updatePage(entity, FireUpdate = false)
    }

    override suspend fun deleteFromDB(entity: Page) {
        dao.deletePage(entity, FireUpdate = false)
    }

    override suspend fun entityDB(): Page? {
        return dao.getPage(fireSaveInfo.refId, false, false)
    }
}
