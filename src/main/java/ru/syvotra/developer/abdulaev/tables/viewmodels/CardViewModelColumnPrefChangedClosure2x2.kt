/*
 * Suspend callback whose only step is asking the model's uiControl to refresh all items.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope

class CardViewModelColumnPrefChangedClosure2x2(
    private val model: CardViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.uiControl.notifyItems()
    }
}
