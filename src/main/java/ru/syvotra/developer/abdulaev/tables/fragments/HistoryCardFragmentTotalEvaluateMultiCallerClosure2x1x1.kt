/*
 * Suspending callback that redraws the card's total amounts in the fragment binding, then asks the
 * router to refresh totals.
 */
package ru.syvotra.developer.abdulaev.tables.fragments

import ru.syvotra.developer.abdulaev.tables.helpers.scoups.updateTotalAmount

class HistoryCardFragmentTotalEvaluateMultiCallerClosure2x1x1(private val fragment:HistoryCardFragment) :suspend (Boolean) -> Unit {
        /**
         * The Boolean argument is unused; each call re-reads the card from the view model, so the
         * newest totals are drawn.
         */
        override suspend fun invoke(it:Boolean) {
            val card = fragment.viewModel.card()
                updateTotalAmount(fragment.cardBinding, card.totals,card.cardPref.allowHorizontalScrollTotal)
                fragment.viewModel.router.updateTotals(updateDateChange = false)
        }
    }
