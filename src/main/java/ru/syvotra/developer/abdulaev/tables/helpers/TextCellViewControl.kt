/*
 * Shows a cell value as plain text after applying the property's cell styling; the view passed to
 * display must be a TextView, or the cast throws.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.view.View
import android.widget.TextView
import ru.syvotra.developer.abdulaev.tables.ProvideValueProperty

open class TextCellViewControl(provideValueProperty: ProvideValueProperty) :
    CellViewControlImpl(provideValueProperty) {

    override fun display(view: View, value: String) {
        val cell = view as TextView
        provideValueProperty.cellPref
            .customize(cell)
        cell.text = value
    }
}
