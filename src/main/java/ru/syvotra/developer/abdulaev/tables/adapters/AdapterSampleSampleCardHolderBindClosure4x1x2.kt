/*
 * A menu action that hands the card to the view model's duplicateSample function and returns true
 * as handled.
 */
package ru.syvotra.developer.abdulaev.tables.adapters

import ru.syvotra.developer.abdulaev.tables.model.Card

internal class AdapterSampleSampleCardHolderBindClosure4x1x2(private val adapter: AdapterSample, private val sample:
Card
): () -> Boolean{
    override fun invoke(): Boolean {
        adapter.viewModel.uiFunctions.duplicateSample.invoke(sample)
        return true
    }

}
