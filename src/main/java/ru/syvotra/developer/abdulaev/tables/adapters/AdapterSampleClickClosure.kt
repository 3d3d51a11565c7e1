/*
 * A click handler for a Card that ignores it and returns Unit.
 */
package ru.syvotra.developer.abdulaev.tables.adapters

import ru.syvotra.developer.abdulaev.tables.model.Card

internal object AdapterSampleClickClosure: (Card) -> Unit
{
    override fun invoke(it: Card) = Unit
}
