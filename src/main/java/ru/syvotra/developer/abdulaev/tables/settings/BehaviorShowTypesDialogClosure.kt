/*
 * Builds a popup menu whose single section, titled with the cell_type string, holds one checkbox
 * item per type from behavior.columnTypes(), with the menu as wide as the anchor view. Each box
 * starts checked when its type is already in editOnClickTypes, and that same list is handed to
 * each item's callback with the type it belongs to.
 */
package ru.syvotra.developer.abdulaev.tables.settings

import android.view.Gravity
import android.view.View
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.model.ColumnType

class BehaviorShowTypesDialogClosure(
    private val view: View,
    private val behavior: Behavior,
    private val editOnClickTypes: MutableList<ColumnType>
) : (MaterialPopupMenuBuilder) -> Unit {

    override fun invoke(popupMenuBuilder: MaterialPopupMenuBuilder): Unit = with(popupMenuBuilder) {
        fixedContentWidthInPx = view.width
        dropdownGravity = Gravity.TOP
        style = R.style.contextMenuBlackBack

        section {
            // Requires behavior.context to be non-null; the !! throws here and on each item's
            // title otherwise.
            val typesSt = behavior.context!!.resources.getString(R.string.cell_type)
            title = typesSt
            for (type in behavior.columnTypes()) {
                val typeTitle = behavior.context!!.resources.getString(type.columnName)
                addItem(
                    this,
                    typeTitle,
                    editOnClickTypes.contains(type),
                    BehaviorShowTypesDialogClosure1x1x1x1(editOnClickTypes, type, behavior)
                )
            }
        }
    }

    private fun addItem(holder: MaterialPopupMenuBuilder.SectionHolder, title: String, initCheck: Boolean, checkCallback: (Boolean) -> Unit) {
        holder.customItem {
            layoutResId = R.layout.check_box
            viewBoundCallback = BehaviorShowTypesDialogAddItemClosure1x1x1x1(initCheck, title, checkCallback)
            // Keeping the popup open after a tap lets several types be toggled in one visit.
            dismissOnSelect = false
        }
    }
}
