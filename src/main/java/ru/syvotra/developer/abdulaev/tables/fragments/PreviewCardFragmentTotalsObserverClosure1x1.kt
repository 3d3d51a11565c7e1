/*
 * Observer callback that fills the fragment's card binding from each card it receives, using the
 * card's inflatePlate extension.
 */
package ru.syvotra.developer.abdulaev.tables.fragments

import ru.syvotra.developer.abdulaev.tables.helpers.scoups.inflatePlate
import ru.syvotra.developer.abdulaev.tables.model.Card

internal class PreviewCardFragmentTotalsObserverClosure1x1(
    private val fragment: PreviewCardFragment,
) : (Card) -> Unit {

    override fun invoke(card: Card) {
        card.inflatePlate(fragment.cardBinding)
    }
}
