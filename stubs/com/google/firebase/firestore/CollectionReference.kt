// Stand-in for Firestore's CollectionReference.
package com.google.firebase.firestore

class CollectionReference internal constructor(firestore: FirebaseFirestore, val path: String) :
    Query(firestore, path, emptyList()) {

    /**
     * Firestore's no-argument document() overload, which makes an automatic ID, is absent here.
     */
    fun document(documentPath: String): DocumentReference =
        DocumentReference(firestore, FirebaseFirestore.checkPath("$path/$documentPath", 0))
}
