/*
 * Wires up the card-creation screen: it sets up the recycler, installs the view model's add,
 * duplicate and create callbacks, and attaches the click handlers. Tapping a card stores its
 * refId, and the name dialog then calls createCard, which returns the id and name as the result
 * and finishes the activity. The add button picks a free sample name, adds the sample through the
 * queue executor and opens the sample's settings.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import kotlinx.coroutines.CoroutineScope

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogSetName
import ru.syvotra.developer.abdulaev.tables.helpers.CustomLinearLayoutManager
import ru.syvotra.developer.abdulaev.tables.helpers.MultiCaller
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.model.Card

internal class CreateCardActivityInitClosure1x1(
    private val activity: CreateCardActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.binding.recycler.apply {
            layoutManager = CustomLinearLayoutManager(activity)
            adapter = activity.adapter
            dragListener = CreateCardActivityInitClosure1x1x1(activity)
        }
        activity.viewModel.uiFunctions.addNewSample = CreateCardActivityInitClosure1x1x2(activity)
        activity.viewModel.uiFunctions.duplicateSample = CreateCardActivityInitClosure1x1x3(activity)
        activity.binding.addNewSample.setOnClickListener { view ->
            onNewSampleClick(activity, view)
        }
        // This reads selectId when it is called, so selectId must be set first; the result Intent
        // carries the keys createCardID and createCardName.
        activity.viewModel.uiFunctions.createCard = { cardName: String ->
            val id = activity.viewModel.selectId
            val data = Intent()
            data.putExtra("createCardID", id)
            data.putExtra("createCardName", cardName)
            activity.setResult(Activity.RESULT_OK, data)
            activity.finish()
        }
        activity.adapter.setOnclickListener { card: Card ->
            activity.viewModel.selectId = card.refId
            val name = activity.getString(R.string.set_name)
            val dialog = DialogSetName.create(name, card.name) { cardName: String, _: String ->
                activity.viewModel.uiFunctions.createCard.invoke(cardName)
                true
            }
            dialog.show(activity.supportFragmentManager, "setNameSample")
        }
    }
}

private fun onNewSampleClick(activity: CreateCardActivity, view: View) {
    var exist = true
    val name = activity.getString(R.string.new_sample)
    var secondName = name
    var i = 0
    // Pick the first sample name that is not already taken
    while (exist) {
        // Suffixes start at 0: if the base name and "base (0)" are both taken, the loop ends with
        // "base (1)", and an empty sample list keeps the base name.
        exist = activity.viewModel.sampleList.any { it.name == secondName }
        if (exist) {
            secondName = "$name ($i)"
            i++
        }
    }
    (activity.queueExecutor as MultiCaller<*, *>).call {
        activity.isNewSample = true
        val card = activity.viewModel.addSample(secondName)
        // The new card's refId ties the settings screen to the sample just added.
        main {
            activity.editSampleRegister.startPrefActivity(
                CardInfo.CardCategory.SAMPLE,
                activity,
                card.refId,
                activity.getString(R.string.setting_sample)
            )
        }
    }
}
