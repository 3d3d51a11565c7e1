/*
 * Launches PrefCardActivity through a result launcher, passing the card id, the category name and
 * the title as extras under the keys declared here.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

const val CARD_ID = "card_id"
const val CARD_CATEGORY = "card_category"
const val TITLE_PREF_ACTIVITY = "title_pref_activity"
const val SAMPLE_ROWS_SIZE = 15

fun ActivityResultLauncher<Intent>.startPrefActivity(
    category: CardInfo.CardCategory,
    activity: Context? = null,
    cardId: String,
    title: String,
    blockIntent: (Intent) -> Unit = {}
) {
    val intent = Intent(activity, PrefCardActivity::class.java).apply {
        putExtra(CARD_ID, cardId)
        putExtra(CARD_CATEGORY, category.name)
        putExtra(TITLE_PREF_ACTIVITY, title)
        // Runs after the standard extras are set, so the caller can add more extras or overwrite
        // any of them.
        blockIntent(this)
    }
    launch(intent)
}
