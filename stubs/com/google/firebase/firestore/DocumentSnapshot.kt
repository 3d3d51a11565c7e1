// Stand-in for Firestore's DocumentSnapshot, QueryDocumentSnapshot and SnapshotMetadata: the data of one
// document at one moment, read by field or as an object (through the stand-in's object mapping).
package com.google.firebase.firestore

open class DocumentSnapshot internal constructor(
    private val firestore: FirebaseFirestore,
    private val path: String,
    private val data: Map<String, Any?>?,
    val metadata: SnapshotMetadata,
) {
    val id: String get() = path.substringAfterLast('/')

    val reference: DocumentReference get() = DocumentReference(firestore, path)

    fun exists(): Boolean = data != null

    fun get(field: String): Any? = data?.let { DataMapper.field(it, field) }

    fun <T> get(field: String, valueType: Class<T>): T? = DataMapper.convert(get(field), valueType)

    fun getLong(field: String): Long? = (get(field) as Number?)?.toLong()

    fun <T> toObject(valueType: Class<T>): T? = data?.let { DataMapper.convert(it, valueType) }

    override fun toString() = "DocumentSnapshot(path=$path, data=$data)"
}

class QueryDocumentSnapshot internal constructor(
    firestore: FirebaseFirestore,
    path: String,
    data: Map<String, Any?>,
    metadata: SnapshotMetadata,
) : DocumentSnapshot(firestore, path, data, metadata)

class SnapshotMetadata internal constructor(private val pendingWrites: Boolean) {
    fun hasPendingWrites(): Boolean = pendingWrites
}
