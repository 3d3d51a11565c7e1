/*
 * Rename callback: passes newValue to renameCard, ignores the second string and always returns
 * true.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.viewmodels.UIFunctions

class CardActivityOnCreateClosure2x1x1(
        private val uiFunctions: UIFunctions.CardViewModelFunctions
) : (String, String) -> Boolean {
    override fun invoke(newValue: String, p2: String): Boolean {
        uiFunctions.renameCard(newValue)
        return true
    }
}
