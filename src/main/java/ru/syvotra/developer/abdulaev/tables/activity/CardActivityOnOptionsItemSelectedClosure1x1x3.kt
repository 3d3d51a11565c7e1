/*
 * Finishes adding a card. It notifies through activity.abm, waits for the interstitial loader,
 * then dismisses the progress dialog and reopens MainActivity on the card's page. Samples send
 * "add_sample" and launch without an action. Other cards send an "add_table" intent carrying
 * pageId.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.content.Intent

import kotlinx.coroutines.CoroutineScope

import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.dialogs.ProgressDialog
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.isSample
import ru.syvotra.developer.abdulaev.tables.model.Card

class CardActivityOnOptionsItemSelectedClosure1x1x3(private val card: Card,
                                                    private val activity: CardActivity,
                                                    private val progress: ProgressDialog): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val isSample = card.isSample()
        if (isSample) activity.abm.send("add_sample")
        else activity.abm.send(Intent("add_table").putExtra("pageId", card.pageId))
        // The whole lambda runs only when interstitialLoader.show calls it back under the activity
        // lifecycle.
        activity.interstitialLoader.show(activity.lifecycle) {
            progress.dismiss()
            activity.run {
                val intent = Intent(this, MainActivity::class.java)
                if (!isSample) intent.action = "add_table"
                intent.putExtra("pageId", card.pageId)
                // CLEAR_TOP removes activities above an existing MainActivity, and finish closes
                // this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        }
    }
}
