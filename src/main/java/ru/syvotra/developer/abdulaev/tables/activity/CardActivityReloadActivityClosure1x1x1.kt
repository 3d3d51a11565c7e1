/*
 * Refreshes the card activity and only then clears the selection by setting the select mode to
 * NONE.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel.SelectMode.NONE

internal class CardActivityReloadActivityClosure1x1x1(
    private val activity: CardActivity,
    private val model: CardViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.updateActivity()
        model.setSelectMode(NONE)
    }
}
