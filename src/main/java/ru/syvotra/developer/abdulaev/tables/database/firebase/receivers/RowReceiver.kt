/*
 * Applies a Firestore snapshot of a RowJson to the local database through the FireReceiver hooks.
 * Each dao call gets the row built by row() and FireUpdate set to false. Add and update both queue
 * the row's images for loading on IO, and delete does not. The local copy is looked up by
 * fireSaveInfo.refId.
 */
package ru.syvotra.developer.abdulaev.tables.database.firebase.receivers

import com.google.firebase.firestore.DocumentSnapshot
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.RowJson
import ru.syvotra.developer.abdulaev.tables.helpers.runOnIO

class RowReceiver(fireSaveInfo: FireSaveInfo, documentSnapshot: DocumentSnapshot) :
    FireReceiver<RowJson>(fireSaveInfo, documentSnapshot) {
    override fun entityFire(): RowJson? {
        return snapshot.toObject(RowJson::class.java)
    }

    override suspend fun addToDB(entity: RowJson) {
        val row = entity.row()
        // The single row is wrapped in a list because addRows and deleteRows take a list of rows.
        dao.addRows(listOf(row), FireUpdate = false)
        runOnIO { dao.syncService.requireLoadImages(row.findImages()) }
    }

    override suspend fun updateInDB(entity: RowJson) {
        val row = entity.row()
        dao.updateRow(row, FireUpdate = false)
        runOnIO { dao.syncService.requireLoadImages(row.findImages()) }
    }

    override suspend fun deleteFromDB(entity: RowJson) {
        dao.deleteRows(listOf(entity.row()), FireUpdate = false)
    }

    override suspend fun entityDB(): RowJson? {
        return dao.rowJson(fireSaveInfo.refId)
    }
}
