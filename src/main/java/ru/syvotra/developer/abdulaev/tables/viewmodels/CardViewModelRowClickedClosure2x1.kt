/*
 * Coroutine body for a row click that returns whatever Boolean model.unSelect reports.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope

internal class CardViewModelRowClickedClosure2x1(
    private val model: CardViewModel
    ) : suspend (CoroutineScope) -> Boolean{

    override suspend fun invoke(scope: CoroutineScope): Boolean = model.unSelect()
}
