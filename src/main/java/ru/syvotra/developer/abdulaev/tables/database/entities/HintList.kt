/*
 * Room entities for named hint lists and their hints. A list's hints are stored in a separate Hint
 * table linked by listId, and are held in memory through the ignored hints field, which Room does
 * not fill.
 */
package ru.syvotra.developer.abdulaev.tables.database.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.PrimaryKey
import ru.syvotra.developer.abdulaev.tables.Position
import ru.syvotra.developer.abdulaev.tables.model.ColumnType

@Entity
class HintList(
    listName: String = "",
    type: ColumnType = ColumnType.TEXT
) : Position {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var listName = listName

    var type = type

    override var position: Int = 0

    /**
     * Not a column. It stays empty unless the caller assigns the loaded hints.
     */
    @Ignore
    var hints: List<Hint> = emptyList()

    @Entity(
        tableName = "Hint",
        foreignKeys = [ForeignKey(entity = Hint::class, parentColumns = ["id"], childColumns = ["id"], onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE)]
    )
    /**
     * As a data class, equals covers name, value, listId and type only, not position or id.
     */
    data class Hint(
        var name: String = "",
        var value: String = "",
        var listId: Long = 0,
        @Ignore var type: ColumnType = ColumnType.TEXT
    ) : Position {
        override var position: Int = 0

        @PrimaryKey(autoGenerate = true)
        var id: Long = 0

        fun equalNV(other: Hint): Boolean =
            other.name == name && other.value == value

        // True when both are blank, e.g. name "  " and value "".
        fun isEmptyNV(): Boolean =
            name.isBlank() && value.isBlank()

        companion object {
            const val localHintListID = -111L
        }
    }
}
