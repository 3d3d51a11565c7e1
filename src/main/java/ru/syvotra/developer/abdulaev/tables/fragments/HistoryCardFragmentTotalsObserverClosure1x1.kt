/*
 * Observer callback that draws each received Card's plate into the fragment's card binding.
 */
package ru.syvotra.developer.abdulaev.tables.fragments

import ru.syvotra.developer.abdulaev.tables.helpers.scoups.inflatePlate
import ru.syvotra.developer.abdulaev.tables.model.Card

class HistoryCardFragmentTotalsObserverClosure1x1(private val fragment: HistoryCardFragment) :(Card) -> Unit {

        override fun invoke(it: Card) {
            // Uses the emitted card, not the view model's, so the view matches the delivered
            // value.
            it.inflatePlate(fragment.cardBinding)
        }
    }
