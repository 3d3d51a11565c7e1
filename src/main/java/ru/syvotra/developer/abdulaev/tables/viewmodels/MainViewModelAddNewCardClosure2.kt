/*
 * Suspend block that wraps a new card in observable live data, puts it at the top of a page,
 * renumbers the page's cards and tells the UI which slot the card now holds.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.database.entities.Page
import ru.syvotra.developer.abdulaev.tables.helpers.SingleObserverLiveData
import ru.syvotra.developer.abdulaev.tables.model.Card

internal class MainViewModelAddNewCardClosure2(
    private val card: Card,
    private val page: Page,
    private val model: MainViewModel,
    private val pagePosition: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val liveCard = SingleObserverLiveData(card)
        // Index 0 puts the card first; the position lookup runs only after positions are
        // recomputed.
        page.cards.add(0, liveCard)
        model.updateCardsPositions(listOf(page), listOf(card))
        val position = model.getPositionCardInPage(pagePosition, liveCard)
        model.uiFunctions.cardAdded(pagePosition, position)
    }
}
