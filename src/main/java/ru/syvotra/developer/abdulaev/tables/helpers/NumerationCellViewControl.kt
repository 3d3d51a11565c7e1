/*
 * Styles a TextView from cellPref with the roboto_light font, then adds a black shadow of radius 2
 * offset half a pixel right and down. Only styling is applied here.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.graphics.Color
import android.view.View
import android.widget.TextView

import ru.syvotra.developer.abdulaev.tables.ProvideValueProperty
import ru.syvotra.developer.abdulaev.tables.R

class NumerationCellViewControl(provideValueProperty: ProvideValueProperty) : TextCellViewControl(provideValueProperty) {
    override fun display(view: View, value: String) {
        (view as TextView).apply {
            provideValueProperty.cellPref.customize(this, R.font.roboto_light)
            setShadowLayer(2f, .5f, .5f, Color.BLACK)
        }
    }
}
