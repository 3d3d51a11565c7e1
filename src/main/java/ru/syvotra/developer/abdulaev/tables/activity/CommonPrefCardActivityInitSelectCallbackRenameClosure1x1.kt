/*
 * Applies a new name and description to the current element through the view model's UI functions.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

class CommonPrefCardActivityInitSelectCallbackRenameClosure1x1(
    private val cardViewModel: CardViewModel
) : (String, String) -> Boolean {

    override operator fun invoke(newName: String, newDescription: String): Boolean {
        cardViewModel.uiFunctions.renameElement(newName, newDescription)
        // Always returns true, without checking the outcome of the rename call.
        return true
    }
}
