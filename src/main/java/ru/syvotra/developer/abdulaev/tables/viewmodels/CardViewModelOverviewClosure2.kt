/*
 * Prepares a card for overview: each column's height becomes changeable, cardInfo takes the
 * OVERVIEW category, then initialization runs.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.activity.CardInfo
import ru.syvotra.developer.abdulaev.tables.model.Card

internal class CardViewModelOverviewClosure2(
    private val card: Card,
    private val model: CardViewModel
    ) : suspend (CoroutineScope) -> Unit{

    override suspend fun invoke(scope: CoroutineScope){
        card.columns.forEach {
            it.pref().allowChangingHeight = true
        }
        model.cardInfo = CardInfo(card.refId, CardInfo.CardCategory.OVERVIEW)
        // Runs last, after the column flags and cardInfo are already set.
        model.initialization(card, true)
    }
}
