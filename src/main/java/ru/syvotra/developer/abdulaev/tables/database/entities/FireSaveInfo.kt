/*
 * Room entity queueing one pending add, update or delete of a page, card or row, identified by
 * refId.
 */
package ru.syvotra.developer.abdulaev.tables.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class FireSaveInfo(
    var refId: String = "",
    var type: Class = Class.page,
    var fireAction: Action = Action.add
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    override fun toString(): String {
        return "refId='$refId', type=$type, fireAction=$fireAction"
    }

    enum class Action { add, update, delete }
    enum class Class { page, card, row }
}
