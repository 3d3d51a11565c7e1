/*
 * Suspend callback that attaches modeObserver to selectMode with observeForever, which binds it to
 * no lifecycle, then updates the activity.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope

class CardViewModelInitializationClosure2(
    private val model: CardViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.selectMode.observeForever(model.modeObserver)
        model.uiControl.updateActivity()
    }
}
