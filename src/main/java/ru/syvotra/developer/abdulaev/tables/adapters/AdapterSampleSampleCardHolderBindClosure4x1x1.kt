/*
 * A menu action for a template card. It opens the settings screen through the activity's
 * editSampleRegister, passing the SAMPLE category, the card's refId and the localized
 * setting_sample title. It returns true so the menu treats the item as handled.
 */
package ru.syvotra.developer.abdulaev.tables.adapters

import android.view.View
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.CardInfo
import ru.syvotra.developer.abdulaev.tables.activity.CreateCardActivity
import ru.syvotra.developer.abdulaev.tables.activity.startPrefActivity
import ru.syvotra.developer.abdulaev.tables.model.Card

internal class AdapterSampleSampleCardHolderBindClosure4x1x1(private val activity: CreateCardActivity, 
  private val sample: Card, private val view: View) : () -> Boolean{
    override fun invoke(): Boolean {
        activity.editSampleRegister.startPrefActivity(CardInfo.CardCategory.SAMPLE,
            activity, sample.refId, view.context.getString(R.string.setting_sample))
        return true
    }
}
