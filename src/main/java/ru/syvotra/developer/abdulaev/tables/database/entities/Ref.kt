/*
 * Shared identity for stored records: a random UUID refId plus creation and change times in epoch
 * milliseconds, set at construction and copied or reset together.
 */
package ru.syvotra.developer.abdulaev.tables.database.entities

import java.util.UUID

abstract class Ref {
    var refId: String = UUID.randomUUID().toString()

    var dateCreate = System.currentTimeMillis()

    var dateChange = dateCreate

    open fun copyRefFrom(ref: Ref) {
        refId = ref.refId
        dateCreate = ref.dateCreate
        dateChange = ref.dateChange
    }

    /**
     * All three fields must match, so two copies of one record stop being equal once either one's
     * dateChange moves.
     */
    override fun equals(other: Any?): Boolean =
        ((other is Ref) && refId == other.refId &&
                dateCreate == other.dateCreate &&
                dateChange == other.dateChange)

    override fun hashCode(): Int {
        var result = refId.hashCode()
        result = 31 * result + dateCreate.hashCode()
        result = 31 * result + dateChange.hashCode()
        return result
    }

    open fun newRef() {
        refId = UUID.randomUUID().toString()
        dateCreate = System.currentTimeMillis()
        dateChange = dateCreate
    }
}
