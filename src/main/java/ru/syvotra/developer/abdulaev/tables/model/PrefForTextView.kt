/*
 * Text style for a view: color, size, bold and italic flags, and background color, stored by Gson
 * under short names. customize applies the color, the size and a typeface style built from the two
 * flags. reset and copyFrom change the object in place, so everything holding this reference sees
 * the change. equals and hashCode compare all five fields, so two styles with the same values are
 * equal.
 */
package ru.syvotra.developer.abdulaev.tables.model

import android.graphics.Typeface
import android.widget.TextView
import com.google.gson.annotations.SerializedName
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.setFont
import splitties.init.appCtx
import splitties.resources.color

class PrefForTextView(
    @SerializedName("tc") var textColor: Int = defaultTextColor,
    @SerializedName("ts") var textSize: Int = defaultTextSize,
    @SerializedName("b") var isBold: Boolean = false,
    @SerializedName("i") var isItalic: Boolean = false,
    @SerializedName("bc") var backColor: Int = 0,
) {

    companion object {
        /**
         * Read from the application context's resources when the companion is first used.
         */
        val defaultTextColor = appCtx.color(R.color.textColorPrimary)
        const val defaultTextSize = 14
    }

    // Setter forms used by the templates; renamed on the JVM to not clash with the property setters
    @JvmName("changeTextColor")
    fun setTextColor(color: Int) { textColor = color }

    @JvmName("changeTextSize")
    fun setTextSize(size: Int) { textSize = size }

    @JvmName("changeBold")
    fun setBold(bold: Boolean) { isBold = bold }

    @JvmName("changeItalic")
    fun setItalic(italic: Boolean) { isItalic = italic }

    fun customize(view: TextView, fontRes: Int = R.font.roboto) {
        view.setTextColor(textColor)
        // The textSize setter takes sp, so 14 means 14sp.
        view.textSize = textSize.toFloat()
        val style = when {
            isBold && isItalic -> Typeface.BOLD_ITALIC
            isBold -> Typeface.BOLD
            isItalic -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }
        // backColor is not applied by this method.
        view.setFont(fontRes, style)
    }

    fun reset() {
        // A new default is built and copied in, so the object itself stays the same.
        copyFrom(PrefForTextView())
    }

    fun copyFrom(other: PrefForTextView) {
        textColor = other.textColor
        textSize = other.textSize
        isBold = other.isBold
        isItalic = other.isItalic
        backColor = other.backColor
    }

    override fun equals(other: Any?): Boolean = other is PrefForTextView &&
            textColor == other.textColor && textSize == other.textSize && isBold == other.isBold &&
            isItalic == other.isItalic && backColor == other.backColor

    override fun hashCode(): Int {
        var result = textColor
        result = 31 * result + textSize
        result = 31 * result + isBold.hashCode()
        result = 31 * result + isItalic.hashCode()
        result = 31 * result + backColor
        return result
    }
}
