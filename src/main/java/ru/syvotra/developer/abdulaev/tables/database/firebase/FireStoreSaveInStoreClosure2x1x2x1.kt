/*
 * Writes a shared card, converted by FireTable.from, into the batch, then marks it with the save
 * action and sets replace to true.
 */
package ru.syvotra.developer.abdulaev.tables.database.firebase

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.WriteBatch

import ru.syvotra.developer.abdulaev.tables.database.FireTable
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.sharing.Sharing

internal class FireStoreSaveInStoreClosure2x1x2x1 (private val document: DocumentReference,
										   private val cardForShared: Sharing.CardForShared,
										   private val info: FireSaveInfo
) : suspend (WriteBatch) -> Unit {
	override suspend fun invoke(batch: WriteBatch) {
		batch.set(document, FireTable.from(cardForShared))
		// update needs an existing document, so these two calls must stay after the set above.
		batch.update(document, "mark", info.fireAction)
		batch.update(document, "replace", true)
	}
}
