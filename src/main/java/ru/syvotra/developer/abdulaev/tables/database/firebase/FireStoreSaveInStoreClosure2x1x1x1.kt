/*
 * Adds a page save to the batch. On add, an active page with the same name is deleted, and its
 * cards are repointed to refId before the new page is written with its mark. Other actions write
 * the page directly, outside the batch.
 */
package ru.syvotra.developer.abdulaev.tables.database.firebase

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.WriteBatch

import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.Page

internal class FireStoreSaveInStoreClosure2x1x1x1(
	private val info: FireSaveInfo,
	private val store: FireStore,
	private val userStore: DocumentReference,
	private val page: Page,
	private val document: DocumentReference,
	private val refId: String
) : suspend (WriteBatch) -> Unit {
	override suspend fun invoke(batch: WriteBatch) {
		// при добавлении активная страница с тем же именем удаляется, а её карточки переносятся на новую
		if (info.fireAction == FireSaveInfo.Action.add) {
			val task =
				store.collectionQueryOfActives(userStore, "pages").whereEqualTo("name", page.name)
					.get()
			val snapshot = store.awaitOf(task)
			val pageFromFire = snapshot?.documents?.firstOrNull()
			// A query with no match yields null here, so the page is written as new and no cards
			// are touched.
			if (pageFromFire == null || !pageFromFire.exists()) {
				batch.set(document, page)
				batch.update(document, "mark", info.fireAction)
			} else {
				batch.delete(pageFromFire.reference)
				val id = pageFromFire.id
				store.cardsOfPage(userStore, id).forEach { ref ->
					batch.update(ref, mapOf("pageId" to refId))
				}
				batch.set(document, page)
				batch.update(document, "mark", info.fireAction)
			}
		} else {
			document.set(page)
		}
	}
}
