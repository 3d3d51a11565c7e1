/*
 * Schedules the full background sync as a suspend function value that takes a coroutine scope,
 * which the body never uses.
 */
package ru.syvotra.developer.abdulaev.tables.services.sync

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.services.workers.WorkerSync
import ru.syvotra.developer.abdulaev.tables.services.workers.WorkerSyncAll

// Full sync is only scheduled for premium users
internal class FireSyncServiceRequireSyncAllClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (SharedPref.isPremium()) {
            // Non-premium users get no work scheduled and no error.
            WorkerSync.runWork("syncAll", WorkerSyncAll::class.java)
        }
    }
}
