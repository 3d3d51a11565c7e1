/*
 * Holds one table cell's value as a raw string, parses it into typed values when asked, turns it
 * into display text using the column's preferences, and draws it through a view control chosen per
 * column type. updateCell must run first. It sets column, which type, clear, isEmpty and
 * isOverWriteToFormula all read, and it picks the view control. updateDisplayValue then fills
 * displayValue, and display pushes that text to elementView once a view is bound. Serialization
 * keeps only the raw value, column id and pref, so the transient fields must be rebuilt after
 * loading.
 */
package ru.syvotra.developer.abdulaev.tables.model

import android.view.View
import com.google.gson.annotations.SerializedName
import ru.syvotra.developer.abdulaev.tables.Backgrounder
import ru.syvotra.developer.abdulaev.tables.CellViewControl
import ru.syvotra.developer.abdulaev.tables.ProvideValueProperty
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.Calc
import ru.syvotra.developer.abdulaev.tables.helpers.DateCellViewControl
import ru.syvotra.developer.abdulaev.tables.helpers.ImageCellViewControl
import ru.syvotra.developer.abdulaev.tables.helpers.NoneCellViewControl
import ru.syvotra.developer.abdulaev.tables.helpers.NumberCellViewControl
import ru.syvotra.developer.abdulaev.tables.helpers.NumerationCellViewControl
import ru.syvotra.developer.abdulaev.tables.helpers.PhoneCellViewControl
import ru.syvotra.developer.abdulaev.tables.helpers.SwitchCellViewControl
import ru.syvotra.developer.abdulaev.tables.helpers.TextCellViewControl
import ru.syvotra.developer.abdulaev.tables.helpers.getDecimalFormatNumber
import ru.syvotra.developer.abdulaev.tables.helpers.pictureFile
import ru.syvotra.developer.abdulaev.tables.helpers.toJson
import splitties.init.appCtx
import splitties.resources.color

class Cell : Backgrounder {
    /**
     * Raw stored value: plain text, a number, a boolean, a long for dates, or JSON for images.
     */
    @SerializedName("v")
    private var sourceValue = ""
    @Transient
    lateinit var column: Column
    @SerializedName("ci")
    var columnId = -1
    @SerializedName("p")
    var pref: PrefForTextView = PrefForTextView().apply { backColor = defaultBackColor }
    @Transient
    var isSelect = false
    @Transient
    var displayValue = ""
    @Transient
    var counterColor = 0
    @Transient
    override lateinit var elementView: View
    @Transient
    var cellViewControl: CellViewControl = NoneCellViewControl()
    val type get() = column.type

    companion object {
        /**
         * Read from app resources when the companion first loads, so appCtx must be ready by then.
         */
        val defaultBackColor = appCtx.color(R.color.colorBackgroundCard)
    }

    fun source() = sourceValue
    fun setTypeValue(value: Value) {
        // Images are stored as JSON so that typeValue can rebuild them with fromJson.
        sourceValue = when (value) {
            is ValueImage -> value.toJson()
            is ValueBool -> value.bool.toString()
            is ValueInt -> value.int.toString()
            is ValueLong -> value.long.toString()
            is ValueString -> value.string
        }
    }

    fun clear() {
        // Resets the value to each type's empty form. A switch becomes "false" so it parses as
        // off, and numeration becomes the name of noPriority.
        sourceValue = when (type) {
            ColumnType.SWITCH -> "false"
            ColumnType.NUMERATION -> ValuePriority.noPriority.name
            else -> ""
        }
    }

    /**
     * Parses the raw string into the requested Value class. Unparsable numbers fall back to 0, so
     * source "abc" read as ValueInt gives ValueInt(0). Any class not listed yields a ValueString.
     */
    inline fun <reified T : Value> typeValue(): T {
        return when (T::class.java) {
            ValueInt::class.java -> ValueInt(source().toIntOrNull() ?: 0)
            // toBooleanStrictOrNull accepts only exactly "true" or "false"; anything else becomes
            // false.
            ValueBool::class.java -> ValueBool(source().toBooleanStrictOrNull() ?: false)
            ValueLong::class.java -> ValueLong(source().toLongOrNull() ?: 0L)
            ValueImage::class.java -> ValueImage.fromJson(source())
            else -> ValueString(source())
        } as T
    }

    fun updateDisplayValue(pref: Prefs) {
        val stringValue = source()
        displayValue = when (pref) {
            is PrefNumber -> {
                if (stringValue != "") {
                    try {
                        // A null result or any thrown exception shows the wrong-value string
                        // instead.
                        val d = Calc.evaluate(stringValue)!!
                        getDecimalFormatNumber(d, pref)
                    } catch (e: Exception) {
                        appCtx.resources.getString(R.string.wrong)
                    }
                } else
                    ""
            }
            is PrefSwitch, is PrefPhone -> stringValue
            is PrefImage -> {
                // Shows the absolute path of the cover picture file, or nothing when there is no
                // cover name.
                val coverPhotoFileName = typeValue<ValueImage>().coverName()
                if (coverPhotoFileName.isBlank()) "" else pictureFile(coverPhotoFileName).absolutePath
            }
            is PrefDate -> {
                if (stringValue != "") {
                    // A non-numeric value is read as 0 before it is formatted with the column's
                    // date settings.
                    val date = typeValue<ValueLong>().long
                    PrefDate.getDate(pref.type, date, pref.enableHours, pref.enableDay)
                } else
                    ""
            }
            is PrefText -> {
                val string = typeValue<ValueString>()
                if (pref.allowMath) string.withMath() else string.string
            }
        }
    }

    fun display() {
        // Before a view is bound, nothing is drawn.
        if (::elementView.isInitialized) {
            cellViewControl.display(elementView, displayValue)
        }
    }

    /**
     * Selection, counterColor and elementView keep their defaults in the copy. The column and view
     * control are shared, not duplicated.
     */
    fun copy(): Cell {
        val newCell = Cell()
        if (::column.isInitialized) {
            newCell.column = this.column
        }
        newCell.columnId = this.columnId
        if (cellViewControl !is NoneCellViewControl) {
            newCell.cellViewControl = this.cellViewControl
        }
        newCell.sourceValue = this.sourceValue
        newCell.displayValue = this.displayValue
        newCell.pref.copyFrom(this.pref)
        return newCell
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Cell) return false
        // Equality depends only on the raw value.
        return sourceValue == other.sourceValue
    }

    fun updateCell(column: Column, card: Card) {
        // Must be called before any call that reads type.
        counterColor = card.cardPref.cellCounterColor
        this.column = column
        // Gives the view control the column's type preferences together with this cell's own pref.
        val provider = object : ProvideValueProperty {
            override var typePref: Prefs = column.pref()
            override var cellPref = this@Cell.pref
        }
        cellViewControl = when (type) {
            ColumnType.TEXT -> TextCellViewControl(provider)
            ColumnType.DATE -> DateCellViewControl(provider)
            ColumnType.IMAGE -> ImageCellViewControl(provider)
            ColumnType.PHONE -> PhoneCellViewControl(provider)
            ColumnType.NUMBER -> NumberCellViewControl(provider)
            ColumnType.SWITCH -> SwitchCellViewControl(provider)
            ColumnType.NUMERATION -> NumerationCellViewControl(provider)
        }
    }

    val isOverWriteToFormula: Boolean get() {
        // True for a number column in formula input mode when the cell already holds a value.
        return column.let { it is NumberColumn && it.inputType == InputType.FORMULA && !sourceValue.isBlank() }
    }

    fun isEmpty(): Boolean {
        return when (type) {
            // An image cell counts as empty when its JSON lists no names. Other cells need both
            // the raw value and the display text to be blank.
            ColumnType.IMAGE -> ValueImage.fromJson(sourceValue).nameList.isEmpty()
            else -> {
                source().isBlank() && displayValue.isBlank()
            }
        }
    }

    override fun hashCode(): Int {
        var result = sourceValue.hashCode()
        result = 31 * result + pref.hashCode()
        result = 31 * result + isSelect.hashCode()
        result = 31 * result + displayValue.hashCode()
        return result
    }

}
