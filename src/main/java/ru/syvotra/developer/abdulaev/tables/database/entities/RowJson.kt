/*
 * Room entity storing a Row as a JSON string, tied to its card by a cascading foreign key so rows
 * are removed when the card is deleted. from() packs a Row and row() unpacks it.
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
import ru.syvotra.developer.abdulaev.tables.model.Row

@Entity(
    primaryKeys = ["refId"],
    foreignKeys = [ForeignKey(entity = CardJson::class, parentColumns = ["refId"], childColumns = ["cardId"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("pageId"), Index("cardId"), Index("refId")]
)
class RowJson(
    pageId: String = "",
    cardId: String = "",
) : EntityInCard(pageId, cardId), JsonValue {
    override var json: String = ""

    @Exclude
    fun row(): Row {
        // If parsing throws, the error is logged and an empty Row for the same page and card is
        // returned instead.
        val row = try {
            gson.fromJson(json, Row::class.java)
        } catch (e: Exception) {
            this.logD("error getting Row from: $json")
            Row(pageId, cardId)
        }
        // The entity's refId and dates overwrite whatever the JSON held.
        row.copyRefFrom(this)
        return row
    }

    companion object {
        fun from(row: Row): RowJson {
            val json = RowJson(row.pageId, row.cardId)
            json.json = row.copy(true).toJson()
            json.copyRefFrom(row)
            return json
        }
    }
}
