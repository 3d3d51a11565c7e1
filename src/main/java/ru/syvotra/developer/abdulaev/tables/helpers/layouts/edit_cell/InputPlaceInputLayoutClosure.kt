/*
 * Keeps a cell's value in step with what is typed into its field. After each edit the text is
 * stored in the cell as a ValueString and the hint layout is refreshed. The cell-changed notice is
 * then passed through editTextChangeCaller and run on main.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import android.text.Editable
import android.text.TextWatcher

import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.model.ValueString

class InputPlaceInputLayoutClosure(val inputLayout: InputPlace.InputLayout, val inputPlace: InputPlace) :
        TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        // A null editable turns into the text "null" here, since Kotlin's toString on a null
        // receiver gives that.
        val string = editable.toString()
        inputLayout.cellInfo.cell.setTypeValue(ValueString(string))
        inputPlace.hintLayout.updateLocals()
        inputPlace.editTextChangeCaller.call {
            main { inputLayout.inputCallBack.notifyCellChanged() }
        }
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
