/*
 * Keeps local image and FAQ files in step with Firebase Storage, driven by pending FireFileInfo
 * rows kept in the dao. syncImage uploads or deletes a row's file in the user's folder, and load
 * downloads it; each hands the row to the other when its action does not match. Both go through
 * transfer, which deletes the row and posts a final status when the file is moved or missing at
 * the source. Meanwhile, progress writes percentages into the row and into a per-file LiveData in
 * loadingFiles. Work in the user folder runs only for premium users with a current user, while FAQ
 * downloads use the public folder.
 */
package ru.syvotra.developer.abdulaev.tables.database.firebase

import android.net.Uri
import androidx.lifecycle.LiveData
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.StorageException
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.ktx.storage
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.tasks.await
import ru.syvotra.developer.abdulaev.tables.database.FireStorageInfoDao
import ru.syvotra.developer.abdulaev.tables.database.entities.FireFileInfo
import ru.syvotra.developer.abdulaev.tables.helpers.MyLiveData
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.helpers.liveData
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.runOnIO
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.collectImages
import ru.syvotra.developer.abdulaev.tables.repo

class FireStorage(private val dao: FireStorageInfoDao) : CommonFire() {

    private val storage = Firebase.storage

    // progress of the files being loaded: 0..99, 100 = loaded, -1 = ended without file, -2 = not loading
    private val loadingFiles = ConcurrentHashMap<String, MyLiveData<Int>>()

    /**
     * A download is needed when the local path for a loading item of this name and type does not
     * exist yet.
     */
    suspend fun isRequireLoading(fileName: String, type: FireFileInfo.FileType): Boolean =
        io { !FireFileInfo(fileName, FireFileInfo.ActionType.loading, type).file().exists() }

    /**
     * Stores the pending row first, then sets its LiveData to 0, so observers see the item start
     * before any bytes move.
     */
    suspend fun addFileItemAndLiveData(fileName: String, type: FireFileInfo.FileType) {
        io { dao.add(FireFileInfo(fileName, FireFileInfo.ActionType.loading, type)) }
        // getOrPut reuses a LiveData already handed out by addLoadingFileLiveData, so existing
        // observers keep receiving updates for this file.
        loadingFiles.getOrPut(fileName) { liveData() }.postValue(0)
    }

    fun getLoadingFileLiveData(fileName: String): LiveData<Int>? = loadingFiles[fileName]

    /**
     * Sets -2 only on a LiveData that has no value yet, so a running load keeps its progress.
     * value is set directly, so this must be called on the main thread.
     */
    fun addLoadingFileLiveData(fileName: String): LiveData<Int> =
        loadingFiles.getOrPut(fileName) { liveData() }.apply { if (value == null) value = -2 }

    /**
     * block is skipped silently when the user is not premium or no user is signed in, so callers'
     * done flags stay false.
     */
    suspend fun userStorage(block: suspend (StorageReference) -> Unit) {
        if (SharedPref.isPremium()) {
            currentUser?.let { userId ->
                block(storage.reference.child("users").child(userId))
            }
        }
    }

    suspend fun addFireStorageInfo(info: FireFileInfo) {
        io { dao.add(info) }
    }

    suspend fun allFireFileInfo(): List<FireFileInfo> = io { dao.all() }

    /**
     * A missing row returns true because nothing is left to sync, and a loading row is passed to
     * load instead.
     */
    suspend fun syncImage(fileName: String, onProgress: () -> Unit): Boolean {
        val info = io { dao.get(fileName) } ?: return true
        if (info.action == FireFileInfo.ActionType.loading) return load(fileName, onProgress)
        var done = false
        userStorage { userRef ->
            val ref = userRef.child(info.type.dirName).child(fileName)
            // The add action uploads the local file and any other action deletes the remote copy;
            // both report through transfer.
            done = transfer(info) {
                if (info.action == FireFileInfo.ActionType.add) {
                    ref.putFile(Uri.fromFile(info.file()))
                        .addOnProgressListener { progress(info, it.bytesTransferred, it.totalByteCount, onProgress) }
                        .await()
                } else ref.delete().await()
            }
        }
        return done
    }

    suspend fun load(fileName: String, onProgress: () -> Unit): Boolean {
        val info = io { dao.get(fileName) } ?: return true
        if (info.action != FireFileInfo.ActionType.loading) return syncImage(fileName, onProgress)
        // FAQ videos lie in a public folder, images in the user's one
        if (info.type == FireFileInfo.FileType.faq)
            // Example: an faq row downloads from dirName/fileName at the storage root, not under
            // users/userId, so it works without premium.
            return download(info, storage.reference.child(info.type.dirName), onProgress)
        var done = false
        // done stays false when userStorage skips the block, which leaves the row for a later
        // retry.
        userStorage { userRef -> done = download(info, userRef.child(info.type.dirName), onProgress) }
        return done
    }

    suspend fun loadAllImages() {
        repo.syncService.requireLoadImages(repo.allRows().collectImages())
    }

    private suspend fun download(info: FireFileInfo, dir: StorageReference, onProgress: () -> Unit): Boolean =
        transfer(info) {
            dir.child(info.fileName).getFile(info.file())
                .addOnProgressListener { progress(info, it.bytesTransferred, it.totalByteCount, onProgress) }
                .await()
        }

    // A file missing at the source ends its item; any other failure leaves it for a retry
    private suspend fun transfer(info: FireFileInfo, block: suspend () -> Unit): Boolean = try {
        block()
        finish(info, 100)
        true
    } catch (e: StorageException) {
        logD("___tryCatch ex: ${e.fillInStackTrace()}")
        // Example: ERROR_OBJECT_NOT_FOUND deletes the row, posts -1 and returns true, while any
        // other StorageException returns false and keeps the row.
        if (e.errorCode == StorageException.ERROR_OBJECT_NOT_FOUND) finish(info, -1)
        e.errorCode == StorageException.ERROR_OBJECT_NOT_FOUND
    } catch (e: Exception) {
        logD("___tryCatch ex: ${e.fillInStackTrace()}")
        false
    }

    private fun progress(info: FireFileInfo, bytes: Long, total: Long, onProgress: () -> Unit) {
        // Example: 512 of 1024 bytes gives 50, and 1024 of 1024 still gives 99 because only finish
        // posts 100. A total of 0 or less gives 0.
        val percent = if (total > 0) (bytes * 100 / total).toInt().coerceIn(0, 99) else 0
        info.progress = percent
        loadingFiles[info.fileName]?.postValue(percent)
        // The function is not suspending, so it starts the row update and the onProgress call
        // through runOnIO without waiting for them.
        runOnIO {
            dao.update(info)
            onProgress()
        }
    }

    /**
     * The LiveData is removed before the status is posted, so later getLoadingFileLiveData calls
     * return null while current observers still receive the final value.
     */
    private suspend fun finish(info: FireFileInfo, status: Int) {
        io { dao.delete(info) }
        loadingFiles.remove(info.fileName)?.postValue(status)
    }
}
