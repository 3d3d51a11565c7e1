/*
 * Coroutine step for a rows paste that clears the selection, recomputes totals and sets selection
 * mode to NONE.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope

internal class CardViewModelPasteRowsClosure2x2(
    private val model: CardViewModel
    ) : suspend (CoroutineScope) -> Unit{

    override suspend fun invoke(scope: CoroutineScope){

        model.unSelect()
        model.updateTotals()
        model.setSelectMode(CardViewModel.SelectMode.NONE)
    }
}
