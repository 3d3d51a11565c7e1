/*
 * Writes every local row of one card as a row document under the given reference, tags each with
 * the action, then passes the images found in those rows to the sync service. The rows are written
 * group by group, with one runBatch call per group.
 */
package ru.syvotra.developer.abdulaev.tables.database.firebase

import com.google.firebase.firestore.DocumentReference

import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.database.entities.FireFileInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.RowJson
import ru.syvotra.developer.abdulaev.tables.helpers.grouped
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.collectImages

internal class FireStoreAddRowsClosure2(
    private val cardId: String,
    private val action: FireFileInfo.ActionType,
    private val store: FireStore
) : suspend (DocumentReference) -> Unit {

    override suspend fun invoke(reference: DocumentReference) {
        val list = repo.rows(cardId)
        // grouped(450) splits the rows, and each group gets its own runBatch call, so no single
        // batch holds the writes for the whole card.
        for (group in list.grouped(450)){
            store.runBatch(reference) { batch ->
                for (row in group){
                    val d = store.getDocument(reference, FireSaveInfo.Class.row, row.refId)
                    batch.set(d, RowJson.from(row))
                    // The update follows the set in the same batch, so mark is written onto the
                    // document that was just set and replaces any mark that RowJson carried.
                    batch.update(d, "mark", action)
                }
            }
        }
        // This runs once, after all groups, with images collected from the full row list rather
        // than per group.
        repo.syncService.requireSyncImages(list.collectImages(), action)
    }
}
