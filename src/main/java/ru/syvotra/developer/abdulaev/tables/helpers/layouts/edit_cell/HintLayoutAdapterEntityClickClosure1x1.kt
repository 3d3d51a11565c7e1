/*
 * Renames one captured hint through the view model's hint functions, passing the hint's id and the
 * new name.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import ru.syvotra.developer.abdulaev.tables.database.entities.HintList
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

internal class HintLayoutAdapterEntityClickClosure1x1(private val viewModel: CardViewModel, private val item: HintList.Hint) :
    (String, String) -> Boolean {
    /**
     * enteredText is not used, and the result is whatever setHintName returns.
     */
    override fun invoke(newName: String, enteredText: String): Boolean {
        return viewModel.uiFunctions.hintFunctions.setHintName(item.id, newName)
    }
}
