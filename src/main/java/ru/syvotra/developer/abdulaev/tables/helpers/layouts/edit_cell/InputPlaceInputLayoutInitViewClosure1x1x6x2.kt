/*
 * Ignores the view it is given and asks the input callback to open the cell dialog.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import android.view.View

class InputPlaceInputLayoutInitViewClosure1x1x6x2(
    val inputLayout: InputPlace.InputLayout
) : (View) -> Unit {

    override fun invoke(it: View) {
        inputLayout.inputCallBack.openCellDialog()
    }
}
