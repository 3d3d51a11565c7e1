/*
 * Suspend block that ignores its CoroutineScope: it sets the selection mode to NONE, redraws the
 * activity's items, then recomputes totals.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

class CardActivityOnBackPressedClosure2x1x1(
        private val model: CardViewModel,
        private val activity: CardActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        model.selectMode.value = CardViewModel.SelectMode.NONE
        activity.notifyItems()
        activity.viewModel.updateTotals()
    }
}
