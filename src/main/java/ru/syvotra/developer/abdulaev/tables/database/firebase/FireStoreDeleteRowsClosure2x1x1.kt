/*
 * Fills a write batch that marks each given row document with the action. It also gathers the
 * image strings found in those rows and hands the gathered set to the sync service.
 */
package ru.syvotra.developer.abdulaev.tables.database.firebase

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.WriteBatch

import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.database.entities.FireFileInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.RowJson
import ru.syvotra.developer.abdulaev.tables.helpers.logD

internal class FireStoreDeleteRowsClosure2x1x1(
    private val groupedList: List<DocumentSnapshot>,
    private val action: FireFileInfo.ActionType
) : suspend (WriteBatch) -> Unit {

    override suspend fun invoke(batch: WriteBatch) {
        // A set, so an image shared by several rows is passed on only once.
        val images = mutableSetOf<String>()
        for (rowDocument in groupedList) {
            // A row that fails to parse only loses its images to the log; its document is still
            // marked below.
            try {
                rowDocument.
                toObject(RowJson::class.java)?.row()?.let {
                    images.addAll(it.findImages())
                }
            } catch (e: Exception) {
                "___tryCatch ex: ${e.fillInStackTrace()}".logD()
            }

            // Only the mark field changes here; the row document itself stays in place.
            batch.update(rowDocument.reference, "mark", action)
        }
        repo.syncService.requireSyncImages(images, action)
    }
}
