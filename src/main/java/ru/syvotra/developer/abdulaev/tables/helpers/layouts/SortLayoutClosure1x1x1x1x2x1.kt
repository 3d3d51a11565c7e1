/*
 * Builds one popup menu section holding two check boxes for the totalForDay and totalUntilDay
 * flags of sortPref, and is handed the MaterialPopupMenuBuilder to configure. Each box starts from
 * the current flag value and passes every toggle to its own closure object, which receives the
 * same sortPref, layout, radioGroup and columns. The menu is given the width of the layout's root
 * view and bottom dropdown gravity.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts

import android.view.Gravity
import android.widget.CheckBox
import android.widget.RadioGroup
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.SortPref

class SortLayoutClosure1x1x1x1x2x1(
        private val layout: SortLayout,
        private val sortPref: SortPref,
        private val radioGroup: RadioGroup,
        private val columns: List<Column>) :
        (MaterialPopupMenuBuilder) -> Unit {
    override fun invoke(popupMenu: MaterialPopupMenuBuilder) {
        popupMenu.style = R.style.contextMenu
        popupMenu.dropdownGravity = Gravity.BOTTOM
        // The width is read when the menu is built, so a root view that has not been laid out yet
        // gives zero.
        popupMenu.fixedContentWidthInPx = layout.binding.root.width
        popupMenu.section {
            // Adds a non-dismissing check box item bound to the given state and callback
            fun MaterialPopupMenuBuilder.SectionHolder.addItem(title: String, initCheck: Boolean, checkCallback: (Boolean) -> Unit) =
                    customItem {
                        layoutResId = R.layout.check_box
                        viewBoundCallback = {
                            if (it is CheckBox) {
                                it.isChecked = initCheck
                                it.text = title
                                it.setOnCheckedChangeListener { _, isChecked -> checkCallback.invoke(isChecked) }
                            }
                        }
                        // Keeps the menu open after a toggle, so both boxes can be changed in one
                        // visit.
                        dismissOnSelect = false
                    }
            title = "Промежуточные итоги"
            addItem("Дневные итоги", sortPref.totalForDay, SortLayoutClosure1x1x1x1x2x1x1x1(sortPref, layout, radioGroup, columns))
            addItem("Итоги до каждого дня", sortPref.totalUntilDay, SortLayoutClosure1x1x1x1x2x1x1x2(sortPref, layout, radioGroup, columns))
        }
    }
}
