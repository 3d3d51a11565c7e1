/*
 * Loads the card snapshots of one page under the given reference and fills each card with rows
 * fetched from the store. Each finished card is then appended to the page's card list, wrapped in
 * a SingleObserverLiveData inside main.
 */
package ru.syvotra.developer.abdulaev.tables.database.firebase

import com.google.firebase.firestore.DocumentReference

import ru.syvotra.developer.abdulaev.tables.database.FireTable
import ru.syvotra.developer.abdulaev.tables.database.entities.Page
import ru.syvotra.developer.abdulaev.tables.helpers.SingleObserverLiveData
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.logD

internal class FireStoreFillPageClosure2x1(
    private val store: FireStore,
    private val page: Page
) : suspend (DocumentReference) -> Unit {

    override suspend fun invoke(reference: DocumentReference) {
        for (s in store.cardsOfPageSnapShots(reference, page.refId)) {
            // Snapshots that do not exist are skipped and never become cards.
            if (s.exists()) {
                // A card that fails to convert, or whose rows fail to load, is logged and skipped,
                // and the loop moves on to the next snapshot.
                try {
                    s.toObject(FireTable::class.java)?.card()?.let { card ->
                        card.rows.addAll(store.getRows(card.refId))
                        // Only the list change goes through main; the row fetch above stays in
                        // this coroutine.
                        main {
                            page.cards.add(SingleObserverLiveData(card))
                        }
                    }
                } catch (e: Exception) {
                    "___tryCatch ex: ${e.fillInStackTrace()}".logD()
                }
            }
        }
    }
}
