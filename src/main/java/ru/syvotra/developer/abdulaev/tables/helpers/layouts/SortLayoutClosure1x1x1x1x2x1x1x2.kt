/*
 * Stores a checked state as totalUntilDay on the shared SortPref, redraws the date-column icons,
 * where this flag takes precedence over totalForDay, then calls the layout's current sortChanged
 * callback.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts

import android.widget.RadioGroup
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.SortPref

internal class SortLayoutClosure1x1x1x1x2x1x1x2(
    private val sortPref: SortPref,
    private val layout: SortLayout,
    private val radioGroup: RadioGroup,
    private val columns: List<Column>
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        sortPref.totalUntilDay = isChecked
        SortLayout.updateTintForCompoundOfDateColumn(radioGroup, columns, sortPref)
        layout.sortChanged.invoke()
    }
}
