package ru.syvotra.developer.abdulaev.tables.database.firebase

import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo

const val PAGE_PATH = "pages"
const val CARD_PATH = "cards"
const val ROW_PATH = "rows"

const val SETTING_PATH = "settings"

fun path(type: FireSaveInfo.Class)  = when (type) {
    FireSaveInfo.Class.page -> PAGE_PATH
    FireSaveInfo.Class.card -> CARD_PATH
    FireSaveInfo.Class.row -> ROW_PATH
}
