/*
 * Turns a popup item view into a styled checkbox that shows title, starts in the initCheck state
 * and passes each later check change to checkCallback; views that are not a CheckBox are left as
 * they are.
 */
package ru.syvotra.developer.abdulaev.tables.settings

import android.view.View
import android.widget.CheckBox
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.setFont
import ru.syvotra.developer.abdulaev.tables.helpers.setSelectableItemBackground
import splitties.resources.color

internal class BehaviorShowTypesDialogAddItemClosure1x1x1x1(
    private val initCheck: Boolean,
    private val title: String,
    private val checkCallback: (Boolean) -> Unit
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (it is CheckBox) {
            it.setFont()
            it.textSize = 16f
            it.setTextColor(it.context.color(R.color.colorIconItemMenu))
            // The checked state is set before the listener is attached, so this initial value
            // never reaches checkCallback.
            it.isChecked = initCheck
            it.text = title
            it.setSelectableItemBackground()
            it.setOnCheckedChangeListener { _, isChecked -> checkCallback(isChecked) }
        }
    }
}
