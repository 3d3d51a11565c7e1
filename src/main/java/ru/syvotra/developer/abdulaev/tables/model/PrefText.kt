/*
 * Holds a text column's settings: a text style that starts at size 14 on the cell default
 * background, plus a math flag.
 */
package ru.syvotra.developer.abdulaev.tables.model

import com.google.gson.annotations.SerializedName

open class PrefText: Prefs() {

    @SerializedName("pftv")
    var prefForTextView = PrefForTextView().apply {
        textSize = 14
        backColor = Cell.defaultBackColor
    }

    @SerializedName("am")
    var allowMath = true

    override fun reset() {
        prefForTextView.reset()
    }
}
