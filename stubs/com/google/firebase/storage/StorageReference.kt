// Stand-in for Firebase Storage's StorageReference: one file of the local bucket folder.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import splitties.init.appCtx

class StorageReference internal constructor(private val storage: FirebaseStorage, private val path: String) {

    private val file: File get() = File(storage.root, path)

    fun child(pathString: String): StorageReference =
        StorageReference(storage, (path.split('/') + pathString.split('/')).filter { it.isNotEmpty() }.joinToString("/"))

    fun putFile(uri: Uri): UploadTask = UploadTask().apply {
        try {
            val local = if (uri.scheme == "file") File(requireNotNull(uri.path)) else null
            val size = local?.length()
                ?: runCatching { appCtx.contentResolver.openFileDescriptor(uri, "r")?.use { it.statSize } }.getOrNull() ?: -1L
            val input = local?.inputStream() ?: appCtx.contentResolver.openInputStream(uri)
                ?: throw StorageException(StorageException.ERROR_OBJECT_NOT_FOUND)
            start({ input }, size, file)
        } catch (e: Exception) {
            fail(e as? StorageException ?: StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, e))
        }
    }

    fun getFile(destinationFile: File): FileDownloadTask = FileDownloadTask().apply {
        val source = file
        if (source.isFile) start({ source.inputStream() }, source.length(), destinationFile) else fail(notFound())
    }

    /**
     * The returned task is already complete, unlike Firebase, which deletes on the server and
     * completes later.
     */
    fun delete(): Task<Void> = if (file.delete()) Tasks.forResult<Void>(null) else Tasks.forException(notFound())

    private fun notFound() = StorageException(StorageException.ERROR_OBJECT_NOT_FOUND)

    /**
     * The bucket is named local here, unlike Firebase, which puts the real bucket name in its
     * place.
     */
    override fun toString() = "gs://local/$path"
}
