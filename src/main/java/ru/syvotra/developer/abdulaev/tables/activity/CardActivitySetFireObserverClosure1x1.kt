/*
 * Reacts to a received sync item on the queue executor, keyed by the item's refId, and ignores
 * anything that is not this card. For this card, a delete action finishes the activity, and any
 * other action reloads it on main.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.model.Card

class CardActivitySetFireObserverClosure1x1(private val activity: CardActivity, private val card: Card) :
    (FireSaveInfo) -> Unit {
    override fun invoke(info: FireSaveInfo) {
        val refId = info.refId
        activity.queueExecutor.call(refId) {
            if (info.type == FireSaveInfo.Class.card && refId == card.refId) {
                main {
                    if (info.fireAction == FireSaveInfo.Action.delete)
                        activity.finish()
                    else
                        activity.reloadActivity()
                }
            }
        }
    }
}
