package ru.syvotra.developer.abdulaev.tables.helpers

import android.view.View

import ru.syvotra.developer.abdulaev.tables.CellViewControl

class NoneCellViewControl : CellViewControl {
    /**
     * Leaves the view untouched and ignores the value.
     */
    override fun display(view: View, value: String) {
        // Nothing is displayed for this cell type
    }
}
