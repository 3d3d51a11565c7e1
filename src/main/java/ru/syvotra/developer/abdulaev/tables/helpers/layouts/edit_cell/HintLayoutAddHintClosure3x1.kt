/*
 * Adds a hint with the entered text through the view model's hint functions; the list id is
 * ignored and the result is always true.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

internal class HintLayoutAddHintClosure3x1(private val viewModel: CardViewModel) : (String, String) -> Boolean {
    override fun invoke(inputText: String, listId: String): Boolean {
        viewModel.uiFunctions.hintFunctions.addHint(inputText)
        return true
    }
}
