/*
 * Suspend callback that recomputes the model's totals first, then refreshes only the item at
 * rowPosition.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope

class CardViewModelGetCopySelectedCellClosure2x1(
    private val model: CardViewModel,
    private val rowPosition: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.updateTotals()
        model.uiControl.notifyItem(rowPosition)
    }
}
