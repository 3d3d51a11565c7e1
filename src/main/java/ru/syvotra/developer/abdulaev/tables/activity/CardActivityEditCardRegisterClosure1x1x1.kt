/*
 * Suspend callback that ignores its argument: it passes a
 * CardActivityEditCardRegisterClosure1x1x1x1 to main, reloads the card through the view model,
 * runs a UI block, then records activity.card in History.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.orientationUnlock
import ru.syvotra.developer.abdulaev.tables.services.History
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

class CardActivityEditCardRegisterClosure1x1x1(
        private val model: CardViewModel,
        private val activity: CardActivity
) : suspend (Any?) -> Unit {
    override suspend fun invoke(p1: Any?) {
        main(CardActivityEditCardRegisterClosure1x1x1x1(activity))
        model.updateCardFromDao()
        // Called only after updateCardFromDao has returned; the block refreshes the activity,
        // leaves selection mode and then unlocks orientation.
        main {
            activity.updateActivity()
            model.setSelectMode(CardViewModel.SelectMode.NONE)
            activity.orientationUnlock()
        }
        History.saveToHistory(activity.card)
    }
}
