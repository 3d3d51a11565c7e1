// Stand-in for Firestore's DocumentChange: one change of a query result seen by a snapshot listener.
package com.google.firebase.firestore

class DocumentChange internal constructor(val document: QueryDocumentSnapshot, val type: Type) {
    enum class Type { ADDED, MODIFIED, REMOVED }
}
