/*
 * Shows a dialog for editing one text preference across every switch column when a text setting
 * button is clicked. It collects each switch column's enable or disable text preference, builds
 * the editing view with getPrefTextLayout, and reports edits through PrefChangedCallback.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import android.content.Context
import android.view.View
import android.widget.ImageButton

import androidx.appcompat.app.AlertDialog

import ru.syvotra.developer.abdulaev.tables.model.PrefForTextView
import ru.syvotra.developer.abdulaev.tables.model.SwitchColumn

internal class TextSettingClickHandler(
    private val context: Context,
    private val enableTextSetting: ImageButton,
    private val layout: PrefSwitchColumnLayout
) : (View) -> Unit {

    override fun invoke(view: View) {

        val builder = AlertDialog.Builder(context)

        val list = mutableListOf<PrefForTextView>()

        // Any view other than enableTextSetting, including the disable button, selects the disable
        // preferences.
        val isEnable = view == enableTextSetting

        layout.columnList.filterIsInstance<SwitchColumn>().forEach { column ->

            if (isEnable) list.add(column.pref().enablePref)
            else list.add(column.pref().disablePref)

        }

        val prefLayout = context.getPrefTextLayout(
            layout.UIFunctions,
            list,
            basicPref = true,
            commonPref = false,
            prefCallback = PrefChangedCallback(layout)
        )

        builder.setView(prefLayout)

        val dialog = builder.create()
        dialog.show()

    }

}
