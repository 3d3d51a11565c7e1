/*
 * Suspend block that assigns a card as the new value of an existing live-data holder, so anything
 * observing that holder receives the updated card.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.helpers.SingleObserverLiveData
import ru.syvotra.developer.abdulaev.tables.model.Card

internal class MainViewModelCheckUpdatedCardClosure1x1x1x1(
    private val liveData: SingleObserverLiveData<Card>,
    private val card: Card
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        liveData.value = card
    }
}
