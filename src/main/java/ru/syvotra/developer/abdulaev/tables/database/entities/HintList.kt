package ru.syvotra.developer.abdulaev.tables.database.entities

import ru.syvotra.developer.abdulaev.tables.Position
import ru.syvotra.developer.abdulaev.tables.model.ColumnType

class HintList(
    listName: String = "",
    type: ColumnType = ColumnType.TEXT
) : Position {
    var id: Long = 0

    var listName = listName

    var type = type

    override var position: Int = 0

    var hints: List<Hint> = emptyList()

    data class Hint(
        var name: String = "",
        var value: String = "",
        var listId: Long = 0,
        var type: ColumnType = ColumnType.TEXT
    ) : Position {
        override var position: Int = 0

        var id: Long = 0

        fun equalNV(other: Hint): Boolean =
            other.name == name && other.value == value

        fun isEmptyNV(): Boolean =
            name.isBlank() && value.isBlank()

        companion object {
            const val localHintListID = -111L
        }
    }
}
