/*
 * Before stamping the document's mark with the save action, clears dependent data by type: a
 * page's inner data via the batch, a card's rows, or a row's images through sync with the delete
 * action.
 */
package ru.syvotra.developer.abdulaev.tables.database.firebase

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.WriteBatch

import ru.syvotra.developer.abdulaev.tables.database.Repository
import ru.syvotra.developer.abdulaev.tables.database.entities.FireFileInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.RowJson

internal class FireStoreSaveInStoreClosure2x1x4(
	private val info: FireSaveInfo,
	private val store: FireStore,
	private val refId: String,
	private val document: DocumentReference,
	private val dao: Repository
) : suspend (WriteBatch) -> Unit {
	override suspend fun invoke(batch: WriteBatch) {
		when (info.type) {
			FireSaveInfo.Class.page -> store.deletePageInners(
				batch,
				refId
			)

			FireSaveInfo.Class.card -> store.deleteRows(refId)
			FireSaveInfo.Class.row -> {
				// The stored row is read so its images can be found; a null snapshot or object
				// skips the image request.
				val snapshot = store.awaitOf(document.get())
				val rowJson = snapshot?.toObject(RowJson::class.java)
				rowJson?.let {
					dao.syncService.requireSyncImages(
						it.row().findImages(),
						FireFileInfo.ActionType.delete
					)
				}
			}

			else -> {}
		}
		// Runs for every type, including those with no cleanup above.
		batch.update(document, "mark", info.fireAction)
	}
}
