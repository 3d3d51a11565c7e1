package ru.syvotra.developer.abdulaev.tables.viewmodels

import ru.syvotra.developer.abdulaev.tables.model.Card

class CardUpdatingAction(
    private val card: Card,
    private vararg val actions: Action
) {
    enum class Action { inflateView, updateTotals }

    /**
     * Применение лямбда выражения [run] с целью [card] в случае нахождения критерия [action] в массиве [actions]
     */
    fun runIfFind(action: Action, run: (Card) -> Unit) {
        // Duplicate entries in actions still call run once; with no actions, nothing runs.
        if (actions.contains(action)) run(card)
    }
}
