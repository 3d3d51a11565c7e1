package ru.syvotra.developer.abdulaev.tables.database.entities

class FireSaveInfo(
    var refId: String = "",
    var type: Class = Class.page,
    var fireAction: Action = Action.add
) {
    var id: Long = 0
    override fun toString(): String {
        return "refId='$refId', type=$type, fireAction=$fireAction"
    }

    enum class Action { add, update, delete }
    enum class Class { page, card, row }
}
