/*
 * A deletion callback that takes the current Activity and does nothing unless it is a
 * CreateCardActivity. In the activity's lifecycle scope, it first deletes the template by refId
 * through the view model. Only after that call does it remove the row at the stored adapter
 * position inside a main block.
 */
package ru.syvotra.developer.abdulaev.tables.adapters

import android.app.Activity
import ru.syvotra.developer.abdulaev.tables.activity.CreateCardActivity
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.runOnLifeCycle
import ru.syvotra.developer.abdulaev.tables.model.Card

internal class AdapterSampleSampleCardHolderBindClosure4x1x4x1(private val sample: Card, private val adapterPosition: Int) :
  (Activity) -> Unit{
    override fun invoke(currentActivity: Activity) {
        if (currentActivity is CreateCardActivity) {
            currentActivity.runOnLifeCycle {
                val viewModel = currentActivity.viewModel
                viewModel.deleteSample(sample.refId)
                main {
                    currentActivity.adapter.removeItem(adapterPosition)
                }
            }
        }
    }

}
