package ru.syvotra.developer.abdulaev.tables.database.entities

import com.google.firebase.firestore.Exclude
import ru.syvotra.developer.abdulaev.tables.JsonValue
import ru.syvotra.developer.abdulaev.tables.gson
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.toJson
import ru.syvotra.developer.abdulaev.tables.model.Total

class TotalJson(
    pageId: String = "",
    cardId: String = "",
) : EntityInCard(pageId, cardId), JsonValue {
    override var json: String = ""

    @Exclude
    fun total(): Total {
        val total = try {
            gson.fromJson(json, Total::class.java)
        } catch (e: Exception) {
            logD(this, "error getting Total from: $json")
            Total(pageId, cardId)
        }
        total.copyRefFrom(this)
        return total
    }

    companion object {
        fun from(total: Total): TotalJson {
            val json = TotalJson(total.pageId, total.cardId)
            json.json = total.toJson()
            json.copyRefFrom(total)
            return json
        }
    }
}
