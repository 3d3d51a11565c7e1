/*
 * Suspend callback given a storage reference, which it ignores; it adds one image file entry with
 * the given action type per image name to fireStorage, then schedules the sync_images file worker.
 */
package ru.syvotra.developer.abdulaev.tables.services.sync

import com.google.firebase.storage.StorageReference
import ru.syvotra.developer.abdulaev.tables.database.entities.FireFileInfo
import ru.syvotra.developer.abdulaev.tables.services.workers.WorkerSync
import ru.syvotra.developer.abdulaev.tables.services.workers.WorkerSyncFiles

internal class FireSyncServiceRequireSyncImagesClosure2x1(
    private val images: Collection<String>,
    private val actionType: FireFileInfo.ActionType,
    private val service: FireSyncService
) : suspend (StorageReference) -> Unit {
    override suspend fun invoke(reference: StorageReference) {
        images.forEach { image ->
            val item = FireFileInfo(image, actionType, FireFileInfo.FileType.image)
            service.fireStorage.addFireStorageInfo(item)
        }
        // The worker is scheduled once after the loop, even when images is empty, so a batch of
        // any size starts one job.
        WorkerSync.runWork(
            "sync_images",
            WorkerSyncFiles::class.java,
            Pair("type", "type_sync"),
            Pair("progress_id", "1001")
        )
    }
}
