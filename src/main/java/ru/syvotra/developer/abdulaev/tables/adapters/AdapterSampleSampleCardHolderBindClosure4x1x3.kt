/*
 * A menu action that shares one template. Inside the view model's scope it reloads the card from
 * the repository by refId and passes it to Sharing.shareTables as a one-item list.
 */
package ru.syvotra.developer.abdulaev.tables.adapters

import android.content.Context
import ru.syvotra.developer.abdulaev.tables.helpers.runOnViewModel
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.sharing.Sharing

internal class AdapterSampleSampleCardHolderBindClosure4x1x3(private val adapter: AdapterSample, private val sample: Card,
  private
  val context: Context
) : () -> Boolean{
    override fun invoke(): Boolean {
        adapter.viewModel.runOnViewModel {
            // If no stored card matches the refId, nothing is shared.
            repo.getSample(sample.refId)?.let {
                Sharing.shareTables(context, listOf(it))
            }
        }
        // True is returned at once, before the scoped block finishes.
        return true
    }
}
