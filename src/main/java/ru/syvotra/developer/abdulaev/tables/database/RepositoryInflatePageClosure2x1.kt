/*
 * A suspending function object that ignores its CoroutineScope argument and, on each call, wraps
 * the card given at construction in a new SingleObserverLiveData.
 */
package ru.syvotra.developer.abdulaev.tables.database

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.helpers.SingleObserverLiveData
import ru.syvotra.developer.abdulaev.tables.model.Card

internal class RepositoryInflatePageClosure2x1(
    private val card: Card
) : suspend (CoroutineScope) -> SingleObserverLiveData<Card> {
    override suspend fun invoke(scope: CoroutineScope): SingleObserverLiveData<Card> {
        return SingleObserverLiveData(card)
    }
}
