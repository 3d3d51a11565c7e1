/*
 * Room entity that stores a Card as one JSON string, with its preference objects in a second JSON
 * map keyed by class simple name. from(card) fills both strings, and card() rebuilds a Card from
 * them. When rebuilding, the columns pageId, name and the Ref fields override what the JSON holds.
 * Each preference is restored on its own, so one unreadable preference does not block the others.
 * Deleting the parent Page row cascades to its CardJson rows.
 */
package ru.syvotra.developer.abdulaev.tables.database.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import com.google.firebase.firestore.Exclude
import ru.syvotra.developer.abdulaev.tables.JsonValue
import ru.syvotra.developer.abdulaev.tables.gson
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.toJson
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.PrefDate
import ru.syvotra.developer.abdulaev.tables.model.PrefForCard
import ru.syvotra.developer.abdulaev.tables.model.PrefForTextView
import ru.syvotra.developer.abdulaev.tables.model.SortPref

@Entity(
    primaryKeys = ["refId"],
    foreignKeys = [ForeignKey(entity = Page::class, parentColumns = ["refId"], childColumns = ["pageId"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("pageId"), Index("refId")]
)
class CardJson(pageId: String, name: String) : Ref(), JsonValue {
    /**
     * No-argument constructor with empty ids, so the entity can be built first and have its fields
     * filled in afterwards.
     */
    constructor() : this("", "")

    var pageId = pageId
    var name = name
    override var json = ""
    var innersJson = ""

    /**
     * Scratch holder that is neither a Room column nor serialized; only innersJson persists its
     * content.
     */
    @Ignore
    @Transient
    private var inners: InnersHolder = InnersHolder()

    /**
     * Excluded from Firestore mapping, so the rebuilt Card is not written as a field of this
     * object.
     */
    @Exclude
    fun card(): Card {
        val tryCatchResult = try {
            json.gson<Card>()
        } catch (e: Exception) {
            logD("___tryCatchResult ex: ${e.fillInStackTrace()}")
            null
        }
        // If json is empty or unreadable, a blank Card for this page is used, so the method always
        // returns a Card.
        val card = tryCatchResult ?: Card(pageId)

        card.copyRefFrom(this)
        // An empty name column keeps the name that was parsed from json.
        if (name.isNotEmpty()) card.name = name
        card.pageId = pageId

        // If innersJson itself fails to parse, no preference is assigned and the card keeps
        // whatever prefs json gave it.
        try {
            inners = gson.fromJson(innersJson, InnersHolder::class.java)

            // Each lookup uses the same simple-name key that InnersHolder.add stored it under.
            try {
                card.cardPref = inners.inners[PrefForCard::class.simpleName].gson()
            } catch (e: Exception) {
                logD("___tryCatch ex: ${e.fillInStackTrace()}")
            }
            try {
                card.namePref = inners.inners[PrefForTextView::class.simpleName].gson()
            } catch (e: Exception) {
                logD("___tryCatch ex: ${e.fillInStackTrace()}")
            }
            try {
                card.periodPref = inners.inners[PrefDate::class.simpleName].gson()
            } catch (e: Exception) {
                logD("___tryCatch ex: ${e.fillInStackTrace()}")
            }
            try {
                card.sortPref = inners.inners[SortPref::class.simpleName].gson()
            } catch (e: Exception) {
                logD("___tryCatch ex: ${e.fillInStackTrace()}")
            }


        } catch (e: Exception) {
            logD("___tryCatch ex: ${e.fillInStackTrace()}")
        }

        return card
    }

    companion object {
        /**
         * Mirror of card(): the whole Card goes into json, and its four prefs also go into
         * innersJson.
         */
        fun from(card: Card): CardJson {
            val json = CardJson(card.pageId, card.name)
            json.copyRefFrom(card)
            json.inners.add(card.cardPref)
            json.inners.add(card.cardPref)
            json.inners.add(card.namePref)
            json.inners.add(card.periodPref)
            json.inners.add(card.sortPref)

            json.json = card.toJson()
            json.innersJson = json.inners.toJson()
            return json
        }
    }

    // Serialized prefs keyed by the simple name of their class
    private class InnersHolder() {
        /**
         * Values are JSON strings, and adding a second value of the same type overwrites the
         * first.
         */
        var inners = HashMap<String, String>()
        /**
         * The key comes from the reified static type at the call site, not the runtime class, so a
         * subtype instance is stored under its declared type's name. A type with no simple name
         * stores nothing.
         */
        inline fun <reified T : Any> add(inner: T) {
            T::class.simpleName?.let {
                inners[it] = inner.toJson()
            }
        }

        inline fun <reified T> get(): T {
            return inners[T::class.simpleName].gson()
        }

    }
}
