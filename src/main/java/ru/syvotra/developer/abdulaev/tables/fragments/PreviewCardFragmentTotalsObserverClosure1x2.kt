/*
 * Observer callback that hands each received card's calcTotals block to the fragment's
 * totalEvaluateMultiCaller, passing true with it.
 */
package ru.syvotra.developer.abdulaev.tables.fragments

import ru.syvotra.developer.abdulaev.tables.helpers.scoups.calcTotals
import ru.syvotra.developer.abdulaev.tables.model.Card

internal class PreviewCardFragmentTotalsObserverClosure1x2(
    private val fragment: PreviewCardFragment,
) : (Card) -> Unit {

    override fun invoke(card: Card) {
        fragment.totalEvaluateMultiCaller.call(true) {
            card.calcTotals()
        }
    }
}
