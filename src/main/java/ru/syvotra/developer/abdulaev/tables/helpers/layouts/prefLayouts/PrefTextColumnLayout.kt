/*
 * Builds the settings view for text-like columns and binds its two switches to the preferences of
 * every column in the list. initBasicPref runs the parent setup first, then sets each switch from
 * the first column's preference. Toggling a switch writes the new value into all listed columns
 * and then passes the whole list to the callback.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import ru.syvotra.developer.abdulaev.tables.PrefCallback
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.databinding.PrefColumnTextBinding
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.PrefText
import ru.syvotra.developer.abdulaev.tables.viewmodels.UIFunctions

open class PrefTextColumnLayout(
    UIFunctions: UIFunctions.PrefFunctions,
    column: List<Column>,
    prefCallback: PrefCallback
) : PrefColumnLayout(UIFunctions, column, prefCallback) {

    override fun getPrefColumnView(context: Context): View {
        val binding = PrefColumnTextBinding.inflate(LayoutInflater.from(context))
        return binding.root.also { initBasicPref(it) }
    }

    // The switches are found by id: the layouts of the subclasses hold only some of them
    override fun initBasicPref(view: View) {
        super.initBasicPref(view)
        val pref = columnList[0].pref()

        view.findViewById<SwitchCompat>(R.id.allowMath)?.apply {
            // The listener is detached before isChecked is set, so showing the stored state
            // neither writes it back to the columns nor fires the callback; the second switch
            // follows the same order.
            setOnCheckedChangeListener(null)
            // If the first column's preference is not a PrefText, the switch starts off.
            isChecked = (pref as? PrefText)?.allowMath ?: false
            setOnCheckedChangeListener { _, isChecked ->
                columnList.forEach { (it.pref() as? PrefText)?.allowMath = isChecked }
                prefCallback.allowMathChanged(columnList)
            }
        }

        view.findViewById<SwitchCompat>(R.id.allowChangingHeight)?.apply {
            setOnCheckedChangeListener(null)
            isChecked = pref.allowChangingHeight
            setOnCheckedChangeListener { _, isChecked ->
                columnList.forEach { it.pref().allowChangingHeight = isChecked }
                prefCallback.allowChangingHeightChanged(columnList)
            }
        }
    }
}
