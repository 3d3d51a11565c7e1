/*
 * Renames one HintList: it forwards the new name to the view model's hint functions and returns
 * their Boolean result.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import ru.syvotra.developer.abdulaev.tables.database.entities.HintList
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

class HintLayoutOpenListNameDialogClosure(
    private val viewModel: CardViewModel,
    private val hintList: HintList
) :
    (String, String) -> Boolean {
    /**
     * The second string argument is accepted only to fit the callback type and is never read.
     */
    override fun invoke(newName: String, ignored: String): Boolean {
        return viewModel.uiFunctions.hintFunctions.setHintListName(hintList.id, newName)
    }
}
