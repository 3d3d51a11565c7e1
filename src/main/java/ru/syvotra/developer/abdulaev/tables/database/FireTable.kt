package ru.syvotra.developer.abdulaev.tables.database

import ru.syvotra.developer.abdulaev.tables.database.entities.CardJson
import ru.syvotra.developer.abdulaev.tables.database.entities.ColumnJson
import ru.syvotra.developer.abdulaev.tables.database.entities.Ref
import ru.syvotra.developer.abdulaev.tables.database.entities.TotalJson
import ru.syvotra.developer.abdulaev.tables.gson
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.toJson
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.sharing.Sharing.CardForShared

class FireTable(
    var tableJson: String = "",
    var columnJsonList: List<String> = listOf(),
    var totalJsonList: List<String> = listOf()
) : Ref() {
    var pageId = ""

    init {
        if (tableJson.isNotBlank()) {
            try {
                val json = gson.fromJson(tableJson, CardJson::class.java)
                copyRefFrom(json)
                pageId = json.pageId
            } catch (e: Exception) {
                logD("___tryCatch ex: " + e.fillInStackTrace().toString())
            }
        }
    }


    fun card(): Card {
        return gson.fromJson(tableJson, CardJson::class.java).card().also {
            columnJsonList.forEach { columnJson ->
                val column = gson.fromJson(columnJson, ColumnJson::class.java).column()
                it.columns.add(column)
            }
            totalJsonList.forEach { totalJson ->
                val total = gson.fromJson(totalJson, TotalJson::class.java).total()
                it.totals.add(total)
            }
        }
    }


    fun cardShared(): CardForShared {
        return gson.fromJson(tableJson, CardJson::class.java).let {
            cardJson ->
            CardForShared(cardJson).also {cardForShared ->
                cardForShared.columnList.addAll(columnJsonList.mapNotNull { json -> gson.fromJson(json, ColumnJson::class.java) })
                cardForShared.totalList.addAll(totalJsonList.mapNotNull { json -> gson.fromJson(json, TotalJson::class.java) })
            }
        }
    }

    companion object {
        fun from(cardForShared: CardForShared): FireTable {
            return FireTable(
                cardForShared.cardJson.toJson(),
                cardForShared.columnList.mapNotNull { columnJson ->  columnJson.toJson() },
                cardForShared.totalList.mapNotNull { totalJson ->  totalJson.toJson() }
            )
        }
    }
}
