// Stand-in for Firestore's Query: equality filters on one collection, read once or listened to.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    internal val filters: List<Filter>,
) {
    fun whereEqualTo(field: String, value: Any?): Query =
        Query(firestore, collectionPath, filters + Filter(field, true, DataMapper.plain(value)))

    fun whereNotEqualTo(field: String, value: Any?): Query =
        Query(firestore, collectionPath, filters + Filter(field, false, DataMapper.plain(value)))

    fun get(): Task<QuerySnapshot> {
        val documents = Backend.query(collectionPath, filters)
            .map { (path, data) -> QueryDocumentSnapshot(firestore, path, data, SnapshotMetadata(false)) }
        return Tasks.forResult(
            QuerySnapshot(documents, documents.map { DocumentChange(it, DocumentChange.Type.ADDED) })
        )
    }

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        Backend.listen(firestore, collectionPath, filters, listener)
}
