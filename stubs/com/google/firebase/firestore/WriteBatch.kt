// Stand-in for Firestore's WriteBatch: writes collected and committed together (all or none).
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {
    private val writes = mutableListOf<Write>()
    private var committed = false

    /**
     * Unlike Firestore, which throws IllegalArgumentException for a reference from another
     * Firestore instance, this stub never checks the reference's instance.
     */
    fun set(documentRef: DocumentReference, data: Any): WriteBatch = add(Write.Set(documentRef.path, DataMapper.toData(data)))

    fun update(documentRef: DocumentReference, data: Map<String, Any?>): WriteBatch =
        add(Write.Update(documentRef.path, DataMapper.toData(data)))

    fun update(documentRef: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?): WriteBatch =
        update(documentRef, DocumentReference.fieldMap(field, value, moreFieldsAndValues))

    fun delete(documentRef: DocumentReference): WriteBatch = add(Write.Delete(documentRef.path))

    fun commit(): Task<Void> {
        check(!committed) { "A write batch can no longer be used after commit() has been called." }
        committed = true
        return firestore.commit(writes.toList())
    }

    private fun add(write: Write): WriteBatch {
        check(!committed) { "A write batch can no longer be used after commit() has been called." }
        writes.add(write)
        return this
    }
}
