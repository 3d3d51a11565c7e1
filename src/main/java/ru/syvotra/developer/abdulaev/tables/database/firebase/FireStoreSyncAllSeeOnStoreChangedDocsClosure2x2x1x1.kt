/*
 * The document's own id becomes the refId in FireSaveInfo, and the snapshot travels with it inside
 * a FireTasker to the observer.
 */
package ru.syvotra.developer.abdulaev.tables.database.firebase

import com.google.firebase.firestore.DocumentSnapshot

import kotlinx.coroutines.CoroutineScope

import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.FireTasker

/**
 * Передаёт изменённый документ Firestore в [FireStore.receiveObserver] как добавление.
 */
internal class FireStoreSyncAllSeeOnStoreChangedDocsClosure2x2x1x1(
	private val store: FireStore,
	private val snapshot: DocumentSnapshot,
	private val type: FireSaveInfo.Class
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(coroutineScope: CoroutineScope) {
		// Every snapshot is reported as add, whether the document was newly created or changed.
		store.receiveObserver.set(
			FireTasker(
				FireSaveInfo(
					snapshot.reference.id,
					type,
					FireSaveInfo.Action.add
				), snapshot)
		)
	}
}
