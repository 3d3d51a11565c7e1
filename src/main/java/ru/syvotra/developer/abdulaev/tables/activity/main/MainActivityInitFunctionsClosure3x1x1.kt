/*
 * A suspend action that saves an edited card, records its stored copy in history, then queues a
 * sync of that card as an update.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.services.History

class MainActivityInitFunctionsClosure3x1x1(
    private val card: Card
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repo.updateCard(card, false, false, false)
        // The card is read back after the update so that history gets the stored version. The !!
        // throws if no card exists for refId.
        History.saveToHistory(repo.getCard(card.refId)!!)
        repo.syncService.requireSyncCard(card.refId, FireSaveInfo.Action.update)
    }
}
