/*
 * Room entity keeping a card's Total serialized as JSON, deleted with its CardJson through the
 * cascading foreign key. from() serializes a Total and total() rebuilds it.
 */
package ru.syvotra.developer.abdulaev.tables.database.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import com.google.firebase.firestore.Exclude
import ru.syvotra.developer.abdulaev.tables.JsonValue
import ru.syvotra.developer.abdulaev.tables.gson
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.toJson
import ru.syvotra.developer.abdulaev.tables.model.Total

@Entity(
    primaryKeys = ["refId"],
    foreignKeys = [ForeignKey(entity = CardJson::class, parentColumns = ["refId"], childColumns = ["cardId"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("pageId"), Index("cardId"), Index("refId")]
)
class TotalJson(
    pageId: String = "",
    cardId: String = "",
) : EntityInCard(pageId, cardId), JsonValue {
    override var json: String = ""

    @Exclude
    fun total(): Total {
        // A parse exception is logged and replaced by a blank Total for this page and card.
        val total = try {
            gson.fromJson(json, Total::class.java)
        } catch (e: Exception) {
            this.logD("error getting Total from: $json")
            Total(pageId, cardId)
        }
        // Identity and dates come from the entity columns, not from the stored JSON.
        total.copyRefFrom(this)
        return total
    }

    companion object {
        fun from(total: Total): TotalJson {
            val json = TotalJson(total.pageId, total.cardId)
            // Unlike RowJson.from, the Total is serialized as given, not copied first.
            json.json = total.toJson()
            json.copyRefFrom(total)
            return json
        }
    }
}
