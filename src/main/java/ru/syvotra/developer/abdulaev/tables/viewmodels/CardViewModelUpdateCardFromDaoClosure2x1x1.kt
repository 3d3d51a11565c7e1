/*
 * Finishes a card update: totals are recomputed first, then the UI's loading state ends.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope

internal class CardViewModelUpdateCardFromDaoClosure2x1x1(
    private val model: CardViewModel
    ) : suspend (CoroutineScope) -> Unit{

    override suspend fun invoke(scope: CoroutineScope){
        model.updateTotals()
        model.uiControl.endLoadingData()
    }
}
