/*
 * Applies one Firestore card document to the local repository, with FireReceiver.writeToDb
 * choosing which hook runs. The remote copy comes from the snapshot as a FireTable, and the local
 * copy is read from the repository as JSON and wrapped in a FireTable. The add, update and delete
 * hooks convert to a card through card() first.
 */
package ru.syvotra.developer.abdulaev.tables.database.firebase.receivers

import com.google.firebase.firestore.DocumentSnapshot
import ru.syvotra.developer.abdulaev.tables.database.FireTable
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.collectImages
import ru.syvotra.developer.abdulaev.tables.helpers.toJson

class CardReceiver (fireSaveInfo: FireSaveInfo, documentSnapshot: DocumentSnapshot) : FireReceiver<FireTable>(fireSaveInfo, documentSnapshot) {

    override suspend fun addToDB(entity: FireTable) {
        val card = entity.card()
        // Rows are fetched separately from Firestore by refId and attached before the card is
        // saved. After that, images referenced by those rows are queued for loading.
        val rows = dao.syncService.fireStore.getRows(entity.refId)
        card.rows.addAll(rows)
        dao.addCard(card, FireUpdate = false, newRef = false)
        dao.syncService.requireLoadImages(card.rows.collectImages())
    }

    override suspend fun deleteFromDB(entity: FireTable) {
        val card = entity.card()
        dao.deleteCard(card, FireUpdate = false)
    }

    override suspend fun entityDB(): FireTable? {
        val getCard = dao.cardJson(fireSaveInfo.refId)
        return if (getCard != null) {
            FireTable(getCard.toJson())
        } else {
            null
        }
    }

    override fun entityFire(): FireTable? = snapshot.toObject(FireTable::class.java)

    override suspend fun updateInDB(entity: FireTable) {
        val card = entity.card()
        dao.updateCard(card, true, false, true, updateDateChange = false)
    }
}
