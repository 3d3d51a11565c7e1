/*
 * Suspend callback given a Firestore document reference, which it ignores; it records a card entry
 * with the card id and action in fireStore.
 */
package ru.syvotra.developer.abdulaev.tables.services.sync

import com.google.firebase.firestore.DocumentReference
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo

internal class FireSyncServiceRequireSyncCardClosure2(
    private val cardId: String,
    private val action: FireSaveInfo.Action,
    private val service: FireSyncService
) : suspend (DocumentReference) -> Unit {
    override suspend fun invoke(reference: DocumentReference) {
        val fireInfo = FireSaveInfo(cardId, FireSaveInfo.Class.card, action)
        service.fireStore.addFireInfo(fireInfo)
        // A cloud save is requested only after the entry has been added.
        service.saveInCloud()
    }
}
