/*
 * Redraws the total amounts from the view model's current card, with its horizontal-scroll
 * setting. For a card activity, it then also tells that activity's router to update totals.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.helpers.scoups.updateTotalAmount

internal class CommonCardActivityTotalEvaluateMultiCallerClosure2x1x1(
    private val activity: CommonCardActivity
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(p1: Boolean) {
        val card = activity.viewModel.card()
        updateTotalAmount(
            activity.cardBinding,
            card.totals,
            card.cardPref.allowHorizontalScrollTotal
        )
        // The router call runs only when the activity is a CardActivity, and it always passes
        // false.
        if (activity is CardActivity) {
            activity.viewModel.router.updateTotals(false)
        }
    }
}
