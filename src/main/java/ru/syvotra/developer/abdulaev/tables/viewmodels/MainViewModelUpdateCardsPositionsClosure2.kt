/*
 * Renumbers and saves the cards of the given pages as a suspendable step. For each page, the card
 * values are taken out of their live data, renumbered in place by updatePositions, then written
 * back through the repository.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.database.entities.Page
import ru.syvotra.developer.abdulaev.tables.helpers.extractValues
import ru.syvotra.developer.abdulaev.tables.helpers.updatePositions
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.repo

internal class MainViewModelUpdateCardsPositionsClosure2(
    private val pageList: List<Page>,
    private val excludeCards: List<Card>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        pageList.forEach { page ->
            val cards = page.cards.extractValues()
            cards.updatePositions()
            cards.forEach { card ->
                // the first three flags are passed as false, the last one keeps its default
                if (!excludeCards.contains(card)) repo.updateCard(card, false, false, false)
            }
        }
    }
}
