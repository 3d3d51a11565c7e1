// Stand-in for Firestore's QuerySnapshot: the documents of a query and their changes since the last event.
package com.google.firebase.firestore

class QuerySnapshot internal constructor(
    val documents: List<DocumentSnapshot>,
    val documentChanges: List<DocumentChange>,
)
