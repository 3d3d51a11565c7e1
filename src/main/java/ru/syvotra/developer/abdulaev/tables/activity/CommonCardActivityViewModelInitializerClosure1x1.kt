/*
 * Picks one of three ways to load a card from the launching intent and passes follow-up UI work to
 * separate closure objects. A view intent opens a shared card file, and a "sum_data" extra imports
 * a card, initializes it and announces it to listeners. Otherwise the card id and category extras
 * select an existing card. Any exception is printed and then handled by a fallback closure run
 * through main.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.database.ImportFromAcc
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.runOnViewModel
import ru.syvotra.developer.abdulaev.tables.sharing.Sharing

/**
 * Loads the card described by the launching intent: a shared card file,
 * data imported from the earnings app, or an existing card by id and category.
 */
internal class CommonCardActivityViewModelInitializerClosure1x1(
    private val intent: Intent,
    private val activity: CommonCardActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            when {
                intent.action == Intent.ACTION_VIEW -> {
                    val card = Sharing.openCard(activity, intent.data!!)
                    // A null result from openCard closes the activity without touching the view
                    // model.
                    if (card == null) {
                        activity.finish()
                        return
                    }
                    main(CommonCardActivityViewModelInitializerClosure1x1x1(card, activity))
                    activity.viewModel.overview(card)
                }

                intent.hasExtra("sum_data") -> {
                    val card = ImportFromAcc(intent).importFromMyEarningApp()
                    val cardId = card.refId
                    // Imported cards always open in the CARD category, keyed by the imported
                    // card's refId.
                    activity.viewModel.initialization(CardInfo(cardId, CardInfo.CardCategory.CARD))
                    activity.viewModel.runOnViewModel(
                        block = CommonCardActivityViewModelInitializerClosure1x1x2(activity)
                    )
                    // Receivers of the local "update_main" broadcast get the new card id under
                    // "card_id".
                    val upIntent = Intent("update_main")
                    upIntent.putExtra("card_id", cardId)
                    LocalBroadcastManager.getInstance(activity)
                        .sendBroadcast(upIntent)
                }

                else -> {
                    val cardId = intent.getStringExtra("card_id")!!
                    // A missing extra fails its non-null assertion, and valueOf throws
                    // IllegalArgumentException for a name matching no enum constant; both end in
                    // the catch below.
                    val cardCategory = intent.getStringExtra("card_category")!!
                    activity.viewModel.initialization(
                        CardInfo(cardId, CardInfo.CardCategory.valueOf(cardCategory))
                    )
                    activity.viewModel.runOnViewModel(
                        block = CommonCardActivityViewModelInitializerClosure1x1x4(activity)
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            main(CommonCardActivityViewModelInitializerClosure1x1x5(activity))
        }
    }
}
