// Stand-in for Firestore's DocumentReference: set/update/get of one document, and its subcollections.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(val firestore: FirebaseFirestore, val path: String) {

    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(firestore, FirebaseFirestore.checkPath("$path/$collectionPath", 1))

    fun set(data: Any): Task<Void> = firestore.commit(listOf(Write.Set(path, DataMapper.toData(data))))

    fun update(data: Map<String, Any?>): Task<Void> =
        firestore.commit(listOf(Write.Update(path, DataMapper.toData(data))))

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        update(fieldMap(field, value, moreFieldsAndValues))

    fun get(): Task<DocumentSnapshot> =
        Tasks.forResult(DocumentSnapshot(firestore, path, Backend.document(path), SnapshotMetadata(false)))

    internal companion object {
        fun fieldMap(field: String, value: Any?, more: Array<out Any?>): Map<String, Any?> {
            val map = linkedMapOf(field to value)
            // A trailing field without a value gets null here, whereas Firestore throws
            // IllegalArgumentException when the field-and-value arguments are odd in number.
            for (i in more.indices step 2) map[more[i] as String] = more.getOrNull(i + 1)
            return map
        }
    }
}
