/*
 * Base of the seven column kinds. It carries what they share: name, description, width, title
 * style, and the page and card ids passed to ItemInCard. type maps each subclass to its
 * ColumnType. defaultCellTextPref picks the style new cells start with. Each subclass keeps its
 * own preference object behind pref, setPref and setDefaultPref.
 */
package ru.syvotra.developer.abdulaev.tables.model

import com.google.gson.annotations.SerializedName
import ru.syvotra.developer.abdulaev.tables.WidthEntity
import ru.syvotra.developer.abdulaev.tables.database.entities.ItemInCard
import ru.syvotra.developer.abdulaev.tables.helpers.column_cast_gson

sealed class Column(var name: String, pageId: String, cardId: String) : ItemInCard(pageId, cardId), WidthEntity {

    // Read by JsonDeserializerWithColumn to restore the subclass
    @SerializedName(column_cast_gson)
    private val castName: String = this::class.java.name

    var description: String? = null

    override var width: Int = 0

    var titlePref: PrefForTextView = PrefForTextView()

    /**
     * The when covers every subclass of the sealed class, so a new subclass will not compile until
     * it is added here.
     */
    val type: ColumnType
        get() = when (this) {
            is TextColumn -> ColumnType.TEXT
            is NumberColumn -> ColumnType.NUMBER
            is DateColumn -> ColumnType.DATE
            is PhoneColumn -> ColumnType.PHONE
            is SwitchColumn -> ColumnType.SWITCH
            is ImageColumn -> ColumnType.IMAGE
            is NumerationColumn -> ColumnType.NUMERATION
        }

    // Text style a new cell of this column starts with
    val defaultCellTextPref: PrefForTextView
        get() = when (this) {
            is SwitchColumn -> PrefForTextView(backColor = backgroundColor)
            is ImageColumn -> PrefForTextView(backColor = backgroundColor)
            else -> (pref() as PrefText).prefForTextView
        }

    /**
     * defaultCellTextPref casts this to PrefText for every kind except switch and image, so those
     * other kinds must return a PrefText.
     */
    abstract fun pref(): Prefs

    abstract fun setPref(pref: Prefs)

    abstract fun setDefaultPref()
}
