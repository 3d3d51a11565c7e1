/*
 * Applies one toggle of a switch preference to every switch column of a PrefSwitchColumnLayout
 * when invoked as a no-argument function. It writes the checked state into each column's behavior,
 * asks the layout to refresh the switch views with the captured controls and totals, and then
 * reports the column list through the layout's preference callback.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton

import ru.syvotra.developer.abdulaev.tables.databinding.PrefColumnSwitchBinding
import ru.syvotra.developer.abdulaev.tables.model.PrefSwitch
import ru.syvotra.developer.abdulaev.tables.model.SwitchColumn
import ru.syvotra.developer.abdulaev.tables.model.Total

internal class BasicPrefToggleAction(
    private val layout: PrefSwitchColumnLayout,
    private val isChecked: Boolean,
    private val firstTypePref: PrefSwitch,
    private val container: FrameLayout,
    private val enableEditText: EditText,
    private val disableEditText: EditText,
    private val enableTextSetting: ImageButton,
    private val disableTextSetting: ImageButton,
    private val behavior: PrefSwitch.Behavior,
    private val binding: PrefColumnSwitchBinding,
    private val totals: MutableList<Total>
) : () -> Unit {

    override fun invoke() {

        // Columns of other types in columnList are skipped; if there are no switch columns, the
        // refresh and the callback still run.
        layout.columnList.filterIsInstance<SwitchColumn>().forEach { column ->
            column.pref().behavior.control = isChecked
        }

        layout.updateSwitchState(
            firstTypePref,
            container,
            enableEditText,
            disableEditText,
            enableTextSetting,
            disableTextSetting,
            behavior,
            binding,
            totals
        )

        layout.prefCallback.prefChanged(layout.columnList, false)

    }

}
