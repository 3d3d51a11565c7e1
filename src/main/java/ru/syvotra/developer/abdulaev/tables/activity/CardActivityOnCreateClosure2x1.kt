/*
 * Handles a card menu action described by a bundle. It reads the clicked item id and, for the
 * matched id, opens a rename dialog, runs sample creation under a progress dialog, opens card
 * settings, asks for delete confirmation or opens sharing. Other ids do nothing.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.os.Bundle

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.dialogs.ChoiceDialog
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogSetName
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogShareOne
import ru.syvotra.developer.abdulaev.tables.dialogs.ProgressDialog
import ru.syvotra.developer.abdulaev.tables.model.Card

class CardActivityOnCreateClosure2x1(private val bundle: Bundle,
                                     private val activity: CardActivity): (Card) -> Unit {
    override fun invoke(card: Card) {
        // If "item_id" is absent, getInt returns 0, which matches no branch.
        when (bundle.getInt("item_id")) {
            R.id.rename -> {
                val renameCallback = CardActivityOnCreateClosure2x1x1(activity.viewModel.uiFunctions)

                DialogSetName.create(activity.getString(R.string.name_card), card.name, positiveButtonClick = renameCallback)
                .show(activity.supportFragmentManager, "setNamePage")
            }
            R.id.createSample -> ProgressDialog.runOnProgress(activity.supportFragmentManager,
                block = CardActivityOnCreateClosure2x1x2(card, activity))
            R.id.setting -> activity.editCardRegister.startPrefActivity(CardInfo.CardCategory.CARD, activity,
                card.refId, activity.getString(R.string.setting))
            R.id.delete -> {
                val message = activity.getString(R.string.card_deleting_warning)
                ChoiceDialog.create(activity.getString(R.string.warning), message,
                    R.string.delete, R.string.cancel, R.color.colorRedButton, positiveClick = {
                    val activity = it as CardActivity
                    activity.queueExecutor.call(block = CardActivityOnCreateClosure2x1x3x1x1(card, activity))
                }).show(activity.supportFragmentManager, "card_delete")
            }
            R.id.share -> DialogShareOne.show(card.refId, activity.supportFragmentManager)
        }
    }
}
