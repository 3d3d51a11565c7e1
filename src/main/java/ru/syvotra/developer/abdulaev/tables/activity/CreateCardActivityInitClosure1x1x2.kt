/*
 * Asks the view model, through the queue executor, to add a card for the sample name, then puts it
 * at the top of the list and scrolls there.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.helpers.main

internal class CreateCardActivityInitClosure1x1x2(private val activity: CreateCardActivity) : (String) -> Unit {
    override fun invoke(sampleName: String) {
        activity.queueExecutor.call {
            val card = activity.viewModel.addSample(sampleName)
            main {
                activity.adapter.insertItem(0, card)
                activity.binding.recycler.scrollToPosition(0)
            }
        }
    }
}
