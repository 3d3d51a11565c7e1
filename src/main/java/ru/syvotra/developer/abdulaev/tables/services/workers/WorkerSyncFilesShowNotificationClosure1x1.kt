/*
 * Posts the current notification of a WorkerSyncFiles through the system NotificationManager.
 */
package ru.syvotra.developer.abdulaev.tables.services.workers

import kotlinx.coroutines.CoroutineScope

import splitties.systemservices.notificationManager

class WorkerSyncFilesShowNotificationClosure1x1(
    private val files: WorkerSyncFiles
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val manager = notificationManager
        // Tag and ID together identify the entry, so repeated calls replace one notification
        // rather than stacking new ones.
        val tag = files::class.simpleName
        val notificationId = files.notificationID
        val notification = files.notification()

        manager.notify(
            tag,
            notificationId,
            notification
        )
    }
}
