/*
 * Suspending callback that refreshes the totals in the fragment's card binding from the view
 * model's current card. It then calls the router's updateTotals with false.
 */
package ru.syvotra.developer.abdulaev.tables.fragments

import ru.syvotra.developer.abdulaev.tables.helpers.scoups.updateTotalAmount

internal class PreviewCardFragmentTotalEvaluateMultiCallerClosure2x1x1(
    private val fragment: PreviewCardFragment,
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(value: Boolean) {
        val card = fragment.viewModel.card()
        val binding = fragment.cardBinding
        // Whether the totals scroll horizontally follows the card's own preference flag.
        updateTotalAmount(binding, card.totals, card.cardPref.allowHorizontalScrollTotal)
        fragment.viewModel.router.updateTotals(false)
    }
}
