/*
 * Shows a cell value in a TextView: it sets the text first, then customizeTextWithFormula applies
 * cellPref to it. The passed view must be a TextView.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.view.View
import android.widget.TextView

import ru.syvotra.developer.abdulaev.tables.ProvideValueProperty
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.customizeTextWithFormula

class NumberCellViewControl(provideValueProperty: ProvideValueProperty) : TextCellViewControl(provideValueProperty) {
    override fun display(view: View, value: String) {
        val textView = view as TextView
        textView.apply {
            text = value
            customizeTextWithFormula(this, provideValueProperty.cellPref)
        }
    }
}
