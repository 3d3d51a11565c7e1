/*
 * Click handler for a card id string that ignores its argument entirely.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

internal object MainViewModelCompanionCardClickClosure : (String) -> Unit {
    override fun invoke(it: String) {
        //do nothing
    }
}
