/*
 * Applies a rename to a card: the activity title and the card name change right away, then a
 * runOnIO block stores, records and syncs the card.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.helpers.runOnIO
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.services.History

class CardActivityEndLoadingDataClosure5x1(
        private val activity: CardActivity,
        private val newName: String
) : (Card) -> Unit {
    override fun invoke(card: Card) {
        activity.title = newName
        card.name = newName
        runOnIO {
            repo.updateCard(card, false, false, false)
            History.saveToHistory(card)
            // Requested after updateCard and saveToHistory have been called, using the card's
            // refId with the update action.
            repo.syncService.requireSyncCard(card.refId, FireSaveInfo.Action.update)
        }
    }
}
