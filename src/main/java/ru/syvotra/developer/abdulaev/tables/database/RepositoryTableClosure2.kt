/*
 * A suspending function object that loads one card by id, from the card table or the sample table
 * depending on the card category. It then has the repository fill the card and refreshes it.
 */
package ru.syvotra.developer.abdulaev.tables.database

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.activity.CardInfo
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.update
import ru.syvotra.developer.abdulaev.tables.model.Card

internal class RepositoryTableClosure2(
    private val cardInfo: CardInfo,
    private val repository: Repository,
    private val fillColumn: Boolean,
    private val fillRow: Boolean,
    private val fillTotal: Boolean
) : suspend (CoroutineScope) -> Card? {
    override suspend fun invoke(scope: CoroutineScope): Card? {
        val json = if (cardInfo.cardCategory == CardInfo.CardCategory.CARD) {
            repository.cardDao.getByRefId(cardInfo.idCard)
        } else {
            repository.sampleDao.getByRefId(cardInfo.idCard)
        }
        // This is null when no stored row has the id; in that case null is returned without
        // inflating anything.
        val card = json?.card()
        if (card != null) {
            repository.inflateCard(card, fillColumn, fillRow, fillTotal)
            card.update()
        }
        return card
    }
}
