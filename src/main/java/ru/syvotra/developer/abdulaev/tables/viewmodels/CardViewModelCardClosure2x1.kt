/*
 * Card callback that resumes the held CustomContinuation with the card it receives.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import ru.syvotra.developer.abdulaev.tables.helpers.CustomContinuation
import ru.syvotra.developer.abdulaev.tables.model.Card

class CardViewModelCardClosure2x1(val cont: CustomContinuation<Card>) : (Card) -> Unit {
    override fun invoke(it: Card) {
        cont.resume(it)
    }

}
