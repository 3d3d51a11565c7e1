// Stand-in for Firestore's FirebaseFirestoreException.
package com.google.firebase.firestore

class FirebaseFirestoreException internal constructor(message: String, val code: Code) : Exception(message) {
    /**
     * Only NOT_FOUND exists here; Firestore's real Code enum has many more values.
     */
    enum class Code { NOT_FOUND }
}
