/*
 * Stateless singleton callback that passes each card it receives to History.saveToHistory.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.services.History

internal object CardViewModelUpdateRowsInDaoClosure2 : (Card) -> Unit{
    override fun invoke(it: Card) {
        History.saveToHistory(it)
    }
}
