/*
 * Splices a given character into the cell's source text at the EditText cursor, puts the result
 * into the field and moves the cursor past it, then passes the cell-changed notice through
 * editTextChangeCaller onto main.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import android.widget.EditText

import ru.syvotra.developer.abdulaev.tables.helpers.main

class InputPlaceInputLayoutInitViewClosure1x1x4x5(
    val inputLayout: InputPlace.InputLayout,
    val editText: EditText,
    val inputPlace: InputPlace
) : (Char) -> Unit {

    // Inserts the typed character at the cursor and moves the cursor past it
    override fun invoke(it: Char) {
        var string = ""
        val list = inputLayout.cellInfo.cell.source().toMutableList()
        val position = editText.selectionStart
        // With source "ab" and the cursor at 1, 'x' gives "axb" and the cursor moves to 2.
        list.add(position, it)
        for (e in list) string += e
        editText.setText(string)
        editText.setSelection(position + 1)
        inputPlace.editTextChangeCaller.call {
            main { inputLayout.inputCallBack.notifyCellChanged() }
        }
    }
}
