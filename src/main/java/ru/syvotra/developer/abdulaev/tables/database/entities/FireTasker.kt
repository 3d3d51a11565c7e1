package ru.syvotra.developer.abdulaev.tables.database.entities

import com.google.firebase.firestore.DocumentSnapshot

/**
 * Pairs a queued FireSaveInfo with a Firestore DocumentSnapshot, both read-only.
 */
class FireTasker(val fireSaveInfo: FireSaveInfo, snapshot:DocumentSnapshot) {
    val snapshot = snapshot
}
