/*
 * Creates a sample from the current card: it fetches the card again by refId, moves that fetched
 * copy to samplePageId, adds it through repo, then shows the sample-created toast.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.database.samplePageId
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.toast
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.repo

class CardActivityOnCreateClosure2x1x2(
        private val card: Card,
        private val activity: CardActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // When getCard returns null nothing is added, but the toast below is still shown.
        repo.getCard(card.refId, false)?.let {
            // copies of the card go to the sample cards page
            it.pageId = samplePageId
            repo.addCard(it)
        }
        main {
            activity.toast(activity.getString(R.string.sample_created_msg))
        }
    }
}
