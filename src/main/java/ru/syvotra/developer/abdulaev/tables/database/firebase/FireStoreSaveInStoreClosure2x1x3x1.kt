/*
 * Queues a row, written in its RowJson form, into the batch and stamps its mark field with the
 * save action.
 */
package ru.syvotra.developer.abdulaev.tables.database.firebase

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.WriteBatch

import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.RowJson

internal class FireStoreSaveInStoreClosure2x1x3x1(
	private val document: DocumentReference,
	private val rowJson: RowJson,
	private val info: FireSaveInfo
) : suspend (WriteBatch) -> Unit {
	override suspend fun invoke(batch: WriteBatch) {
		batch.set(document, rowJson)
		// Must follow set, because update fails on a missing document.
		batch.update(document, "mark", info.fireAction)
	}
}
