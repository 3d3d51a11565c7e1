package ru.syvotra.developer.abdulaev.tables.database.firebase

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.QueryDocumentSnapshot

import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.FireTasker

/**
 * Обработка изменённого документа из Firestore: изменения, пришедшие с сервера,
 * передаются в [FireStore.receiveObserver]; у заменённой карточки снимается флаг replace.
 * @param type класс сохранения в БД
 * @param userStore профиль пользователя
 */
internal class FireStoreSetUpdateListenersSetListenerClosure2x1x1(
	private val type: FireSaveInfo.Class,
	private val store: FireStore,
	private val userStore: DocumentReference
) : (String, FireSaveInfo.Action, QueryDocumentSnapshot) -> Unit {
	override fun invoke(refId: String, action: FireSaveInfo.Action, documentSnapshot: QueryDocumentSnapshot) {
		// Snapshots with pending writes reflect local changes not yet confirmed by the server;
		// skipping them keeps the app's own saves from coming back as incoming changes.
		if (!documentSnapshot.metadata.hasPendingWrites()) {
			if (type == FireSaveInfo.Class.card && store.cardIsReplaced(documentSnapshot))
				// This reset is not awaited; the snapshot is posted whatever its outcome.
				userStore.collection("cards")
					.document(refId).update("replace", false)
			store.receiveObserver.post(
				FireTasker(FireSaveInfo(refId, type, action), documentSnapshot)
			)
		}
	}
}
