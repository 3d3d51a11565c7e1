/*
 * Room entity that stores a Column as JSON, with its title preference and its type-specific
 * preference in two separate JSON columns. Rows are removed when their parent CardJson is deleted.
 * from(column) serializes all three parts. column() parses the column first, picks the preference
 * class that matches its concrete subtype, and then restores both preferences. Each preference is
 * restored in its own try, so a broken preference string leaves the parsed column usable.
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
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.DateColumn
import ru.syvotra.developer.abdulaev.tables.model.ImageColumn
import ru.syvotra.developer.abdulaev.tables.model.NumberColumn
import ru.syvotra.developer.abdulaev.tables.model.NumerationColumn
import ru.syvotra.developer.abdulaev.tables.model.PhoneColumn
import ru.syvotra.developer.abdulaev.tables.model.PrefDate
import ru.syvotra.developer.abdulaev.tables.model.PrefForTextView
import ru.syvotra.developer.abdulaev.tables.model.PrefImage
import ru.syvotra.developer.abdulaev.tables.model.PrefNumber
import ru.syvotra.developer.abdulaev.tables.model.PrefNumeration
import ru.syvotra.developer.abdulaev.tables.model.PrefPhone
import ru.syvotra.developer.abdulaev.tables.model.PrefSwitch
import ru.syvotra.developer.abdulaev.tables.model.PrefText
import ru.syvotra.developer.abdulaev.tables.model.Prefs
import ru.syvotra.developer.abdulaev.tables.model.SwitchColumn
import ru.syvotra.developer.abdulaev.tables.model.TextColumn

@Entity(
    primaryKeys = ["refId"],
    foreignKeys = [ForeignKey(entity = CardJson::class, parentColumns = ["refId"], childColumns = ["cardId"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("pageId"), Index("cardId"), Index("refId")]
)
class ColumnJson(pageId: String, cardId: String) : EntityInCard(pageId, cardId), JsonValue {
    /**
     * No-argument constructor with empty ids, matching the one on CardJson.
     */
    constructor() : this("", "")

    override var json = ""
    var titlePref = ""
    var columnPref = ""

    @Exclude
    fun column(): Column {
        // Parsing json must yield a concrete Column subtype, because the branch below switches on
        // it.
        val column = gson.fromJson(json, Column::class.java)
        // The when has no else branch, so adding a Column subtype requires a matching preference
        // class here. For example, a NumberColumn reads columnPref as PrefNumber.
        val prefTypeClass = when (column) {
            is NumerationColumn -> PrefNumeration::class.java
            is TextColumn -> PrefText::class.java
            is DateColumn -> PrefDate::class.java
            is PhoneColumn -> PrefPhone::class.java
            is ImageColumn -> PrefImage::class.java
            is NumberColumn -> PrefNumber::class.java
            is SwitchColumn -> PrefSwitch::class.java
        }
        try {
            // The cast lets setPref accept whichever preference class was chosen. On failure, the
            // pref that came from json stays in place.
            column.setPref(gson.fromJson(columnPref, prefTypeClass) as Prefs)
        } catch (e: Exception) {
            logD("___tryCatch ex: ${e.fillInStackTrace()}")
        }
        try {
            // titlePref has the same type for every column kind, so no type switch is needed.
            column.titlePref = gson.fromJson(titlePref, PrefForTextView::class.java)
        } catch (e: Exception) {
            logD("___tryCatch ex: ${e.fillInStackTrace()}")
        }
        return column
    }

    companion object {
        /**
         * The preference comes from column.pref(), so column() can rebuild it only if it matches
         * the subtype mapping above.
         */
        fun from(column: Column): ColumnJson {
            val json = ColumnJson(column.pageId, column.cardId)
            json.copyRefFrom(column)
            json.json = column.toJson()
            json.titlePref = column.titlePref.toJson()
            json.columnPref = column.pref().toJson()
            return json
        }
    }
}
