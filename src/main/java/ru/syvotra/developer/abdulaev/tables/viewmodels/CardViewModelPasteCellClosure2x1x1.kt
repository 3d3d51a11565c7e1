/*
 * Coroutine step for a cell paste that refreshes the pasted row in the UI, recomputes totals, then
 * calls update.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope

internal class CardViewModelPasteCellClosure2x1x1(
    private val model: CardViewModel,
    private val rowPosition: Int,
    private val update: () -> Unit
    ) : suspend (CoroutineScope) -> Unit{

    override suspend fun invoke(scope: CoroutineScope){

        model.uiControl.notifyItem(rowPosition)
        model.updateTotals()
        update()
    }
}
