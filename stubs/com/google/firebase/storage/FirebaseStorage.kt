// Stand-in for Firebase Storage (com.google.firebase.storage.FirebaseStorage): the bucket is a local
// folder, filesDir/fake-storage/, shared by everything in the process.
package com.google.firebase.storage

import java.io.File
import splitties.init.appCtx

class FirebaseStorage private constructor() {

    internal val root: File get() = File(appCtx.filesDir, "fake-storage")

    val reference: StorageReference get() = StorageReference(this, "")

    companion object {
        private val defaultInstance by lazy { FirebaseStorage() }

        @JvmStatic
        fun getInstance(): FirebaseStorage = defaultInstance
    }
}
