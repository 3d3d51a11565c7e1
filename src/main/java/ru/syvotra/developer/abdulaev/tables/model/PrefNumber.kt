/*
 * Number-column preferences: currency index, digit count capped at maxDigits, and grouping. Text
 * size 16 is set at construction and again on reset, which leaves valuta unchanged.
 */
package ru.syvotra.developer.abdulaev.tables.model

import com.google.gson.annotations.SerializedName

class PrefNumber : PrefText() {

    companion object {
        const val maxDigits = 10
    }

    @SerializedName("v")
    var valuta = 0

    @SerializedName("dc")
    var digitsCount = 2
        set(value) {
            // Only the upper bound is clamped: 15 becomes 10, while smaller values pass through.
            field = if (value > maxDigits) {
                maxDigits
            } else {
                value
            }
        }

    @SerializedName("ig")
    var isGrouping: Boolean = true

    init {
        prefForTextView.setTextSize(16)
    }

    override fun reset() {
        super.reset()
        prefForTextView.setTextSize(16)
        digitsCount = 2
        isGrouping = true
    }
}
