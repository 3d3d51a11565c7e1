/*
 * Observer callback that, for each received Card, hands a totals calculation to the fragment's
 * multi-caller with argument true.
 */
package ru.syvotra.developer.abdulaev.tables.fragments

import ru.syvotra.developer.abdulaev.tables.helpers.scoups.calcTotals
import ru.syvotra.developer.abdulaev.tables.model.Card

class HistoryCardFragmentTotalsObserverClosure1x2(private val fragment: HistoryCardFragment) :(Card) -> Unit {

        override fun invoke(card: Card) {
            // calcTotals runs inside the lambda, so the multi-caller controls when and whether it
            // executes.
            fragment.totalEvaluateMultiCaller.call(
                true
            ) { card.calcTotals() }
        }
    }
