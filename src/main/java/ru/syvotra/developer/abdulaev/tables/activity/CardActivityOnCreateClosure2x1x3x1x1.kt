/*
 * Deletes the card through repo, then hands a result back to the caller and closes the activity.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.app.Activity
import android.content.Intent
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.repo

class CardActivityOnCreateClosure2x1x3x1x1(
        private val card: Card,
        private val activity: CardActivity
) : suspend (Any?) -> Unit {
    override suspend fun invoke(p1: Any?) {
        repo.deleteCard(card)
        main {
            // The result is RESULT_OK with an Intent whose action is "delete_card" and whose "id"
            // extra holds the deleted card's refId.
            activity.setResult(Activity.RESULT_OK, Intent("delete_card").apply {
                putExtra("id", card.refId)
            })
            activity.finish()
        }
    }
}
