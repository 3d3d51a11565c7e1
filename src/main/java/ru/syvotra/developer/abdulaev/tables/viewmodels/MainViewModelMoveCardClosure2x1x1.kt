/*
 * Moves the selected cards to another page as a suspendable step. It takes the cards held by the
 * selected live data and passes them to the repository move with targetRefId. It then recomputes
 * card positions on both the source and the target page.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.database.entities.Page
import ru.syvotra.developer.abdulaev.tables.helpers.SingleObserverLiveData
import ru.syvotra.developer.abdulaev.tables.helpers.extractValues
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.repo

internal class MainViewModelMoveCardClosure2x1x1(
    private val selected: List<SingleObserverLiveData<Card>>,
    private val targetRefId: String,
    private val viewModel: MainViewModel,
    private val fromPage: Page,
    private val targetPage: Page
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val cards = selected.extractValues()
        repo.moveCardsToPage(cards, targetRefId)
        // This runs after the move, so both pages are renumbered with the moved cards already in
        // place.
        viewModel.updateCardsPositions(listOf(fromPage, targetPage))
    }
}
