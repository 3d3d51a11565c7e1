/*
 * Suspend callback that recomputes totals, then refreshes all items, and only after that calls
 * endLoadingData.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope

class CardViewModelInitializationClosure3(
    private val model: CardViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.updateTotals()
        model.uiControl.notifyItems()
        model.uiControl.endLoadingData()
    }
}
