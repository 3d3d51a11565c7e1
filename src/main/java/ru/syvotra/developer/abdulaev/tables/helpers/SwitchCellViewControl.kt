/*
 * Displays a boolean cell value either as a styled text label or as an on/off icon, chosen by the
 * switch preference of the property. display parses the value string, then shows one of the cell's
 * two children and hides the other. The icons are loaded once and shared by all instances.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ru.syvotra.developer.abdulaev.tables.ProvideValueProperty
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.model.PrefSwitch
import splitties.init.appCtx
import splitties.resources.drawable

class SwitchCellViewControl(provideValueProperty: ProvideValueProperty) :
    TextCellViewControl(provideValueProperty) {

    override fun display(view: View, value: String) {
        // toBoolean yields true only for "true" in any letter case; "1", "yes" or an empty string
        // all count as off.
        val isOn = value.toBoolean()
        val cell = view as FrameLayout
        cell.elevation = 5f
        // Throws ClassCastException if the property's typePref is not a PrefSwitch.
        val typePref = provideValueProperty.typePref as PrefSwitch
        // The cell layout must hold the toggle image at index 0 and the text at index 1, or these
        // casts throw.
        val vToggle = cell.getChildAt(0) as ImageView
        val vText = cell.getChildAt(1) as TextView
        val isTextSwitchMode = typePref.isTextSwitchMode
        if (isTextSwitchMode) {
            vToggle.visibility = View.GONE
            vText.visibility = View.VISIBLE
            if (isOn) {
                typePref.enablePref.customize(vText)
                vText.text = typePref.textEnable

            } else {
                typePref.disablePref.customize(vText)
                vText.text = typePref.textDisable
            }
        } else {
            vText.visibility = View.GONE
            vToggle.visibility = View.VISIBLE
            vToggle.setImageDrawable(if (isOn) switchOnDrawable else switchOffDrawable)
        }
    }

    companion object {
        /**
         * Lazy, so each drawable is resolved from the application context on first use only; the
         * !! throws if it cannot be loaded.
         */
        private val switchOffDrawable: Drawable by lazy {
            appCtx.drawable(R.drawable.ic_check_off_round)!!
        }
        private val switchOnDrawable: Drawable by lazy {
            appCtx.drawable(R.drawable.ic_check_on_round)!!
        }
    }
}
