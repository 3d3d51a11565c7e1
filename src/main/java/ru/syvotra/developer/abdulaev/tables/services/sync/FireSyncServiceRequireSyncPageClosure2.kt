/*
 * Suspend callback given a Firestore document reference, which it ignores; it records a page entry
 * with the given action in fireStore and then requests a cloud save.
 */
package ru.syvotra.developer.abdulaev.tables.services.sync

import com.google.firebase.firestore.DocumentReference
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.Page

internal class FireSyncServiceRequireSyncPageClosure2(
    private val page: Page,
    private val action: FireSaveInfo.Action,
    private val service: FireSyncService
) : suspend (DocumentReference) -> Unit {
    override suspend fun invoke(reference: DocumentReference) {
        // Only the page's refId identifies the entry; no other page field goes into it.
        val fireInfo = FireSaveInfo(page.refId, FireSaveInfo.Class.page, action)
        service.fireStore.addFireInfo(fireInfo)
        service.saveInCloud()
    }
}
