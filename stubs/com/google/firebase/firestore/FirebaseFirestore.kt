// Stand-in for Cloud Firestore (com.google.firebase.firestore.FirebaseFirestore): a small in-process
// database kept in memory. All clients of the process share one backend; getInstance() is this device,
// anotherDevice() (test hook) is a second client whose writes reach this device's listeners as remote ones.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.TreeMap

class FirebaseFirestore private constructor() {

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, checkPath(collectionPath, 1))

    fun batch(): WriteBatch = WriteBatch(this)

    /**
     * The writes are applied and listeners notified before the Task returns, already complete or
     * failed, while Firestore's Task completes when its backend confirms the write.
     */
    internal fun commit(writes: List<Write>): Task<Void> = try {
        Backend.commit(this, writes)
        Tasks.forResult<Void>(null)
    } catch (e: FirebaseFirestoreException) {
        Tasks.forException(e)
    }

    companion object {
        private val defaultInstance by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = defaultInstance

        /** Test hook: a second client on the same data, as another device signed in to the same account. */
        @JvmStatic
        fun anotherDevice(): FirebaseFirestore = FirebaseFirestore()

        /** Test hook: forgets all documents and listeners. */
        @JvmStatic
        fun clearAllData() = Backend.clear()

        internal fun checkPath(path: String, parity: Int): String {
            val segments = path.trim('/').split('/')
            if (segments.any { it.isEmpty() } || segments.size % 2 != parity)
                throw IllegalArgumentException("Invalid path: $path")
            return segments.joinToString("/")
        }
    }
}

internal sealed class Write(val path: String) {
    class Set(path: String, val data: Map<String, Any?>) : Write(path)
    class Update(path: String, val fields: Map<String, Any?>) : Write(path)
    class Delete(path: String) : Write(path)
}

internal class Filter(val field: String, val equal: Boolean, val value: Any?) {
    fun matches(data: Map<String, Any?>): Boolean {
        if (!DataMapper.hasField(data, field)) return false
        return DataMapper.valuesEqual(DataMapper.field(data, field), value) == equal
    }
}

// The data of all clients: documents by path, and the snapshot listeners of each client
internal object Backend {
    private val docs = TreeMap<String, Map<String, Any?>>()
    private val registrations = mutableListOf<Registration>()

    private class Registration(
        val client: FirebaseFirestore,
        val collectionPath: String,
        val filters: List<Filter>,
        val listener: EventListener<QuerySnapshot>,
    ) {
        var last: Map<String, Map<String, Any?>> = emptyMap()
        @Volatile var active = true
    }

    @Synchronized
    fun document(path: String): Map<String, Any?>? = docs[path]

    @Synchronized
    fun query(collectionPath: String, filters: List<Filter>): Map<String, Map<String, Any?>> =
        docs.subMap("$collectionPath/", "$collectionPath/\uffff")
            .filter { (path, data) -> path.indexOf('/', collectionPath.length + 1) < 0 && filters.all { it.matches(data) } }

    @Synchronized
    fun commit(client: FirebaseFirestore, writes: List<Write>) {
        val staged = HashMap<String, Map<String, Any?>?>()
        fun current(path: String) = if (staged.containsKey(path)) staged[path] else docs[path]
        for (write in writes) {
            staged[write.path] = when (write) {
                is Write.Set -> write.data
                is Write.Delete -> null
                is Write.Update -> DataMapper.merge(
                    current(write.path) ?: throw FirebaseFirestoreException(
                        "No document to update: ${write.path}", FirebaseFirestoreException.Code.NOT_FOUND),
                    write.fields
                )
            }
        }
        staged.forEach { (path, data) -> if (data == null) docs.remove(path) else docs[path] = data }
        registrations.filter { reg -> staged.keys.any { it.substringBeforeLast('/') == reg.collectionPath } }
            .forEach { notify(it, if (it.client === client) staged.keys else emptySet()) }
    }

    @Synchronized
    fun listen(
        client: FirebaseFirestore, collectionPath: String, filters: List<Filter>, listener: EventListener<QuerySnapshot>
    ): ListenerRegistration {
        val registration = Registration(client, collectionPath, filters, listener)
        registrations.add(registration)
        notify(registration, emptySet(), initial = true)
        return ListenerRegistration {
            registration.active = false
            synchronized(this) { registrations.remove(registration) }
        }
    }

    @Synchronized
    fun clear() {
        docs.clear()
        registrations.forEach { it.active = false }
        registrations.clear()
    }

    private fun notify(reg: Registration, pendingPaths: Set<String>, initial: Boolean = false) {
        val now = query(reg.collectionPath, reg.filters)
        val client = reg.client
        fun snapshot(path: String, data: Map<String, Any?>) =
            QueryDocumentSnapshot(client, path, data, SnapshotMetadata(path in pendingPaths))
        val changes = mutableListOf<DocumentChange>()
        reg.last.forEach { (path, old) ->
            if (path !in now) changes.add(DocumentChange(snapshot(path, old), DocumentChange.Type.REMOVED))
        }
        now.forEach { (path, data) ->
            val old = reg.last[path]
            if (old == null) changes.add(DocumentChange(snapshot(path, data), DocumentChange.Type.ADDED))
            else if (old != data) changes.add(DocumentChange(snapshot(path, data), DocumentChange.Type.MODIFIED))
        }
        reg.last = now
        if (changes.isEmpty() && !initial) return
        val value = QuerySnapshot(now.map { (path, data) -> snapshot(path, data) }, changes)
        Handler(Looper.getMainLooper()).post { if (reg.active) reg.listener.onEvent(value, null) }
    }
}
