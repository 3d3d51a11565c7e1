/*
 * Exposes a card's binding and a way to switch its selection on or off.
 */
package ru.syvotra.developer.abdulaev.tables

import ru.syvotra.developer.abdulaev.tables.databinding.CardBinding

interface CardUI {
    val cardBinding: CardBinding
    fun switchSelection(isSelect: Boolean)
}
