/*
 * Ends PrefCardActivity after a save: it unlocks orientation, returns RESULT_OK with the card's
 * refId under CARD_ID (the key startPrefActivity uses for the incoming id), hides progress and
 * finishes.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.app.Activity.RESULT_OK
import android.content.Intent
import ru.syvotra.developer.abdulaev.tables.helpers.orientationUnlock
import ru.syvotra.developer.abdulaev.tables.model.Card

internal class PrefCardActivitySaveAndFinishClosure1x1(
    private val activity: PrefCardActivity,
    private val card: Card
) : () -> Unit {

    override fun invoke() {
        activity.orientationUnlock()

        val result = Intent()
        result.putExtra(CARD_ID, card.refId)
        activity.setResult(RESULT_OK, result)
        activity.hideProgress()
        activity.finish()
    }
}
