/*
 * Suspend callback that ignores its argument, reloads the card through model.updateCardFromDao
 * and, only after that finishes, passes a follow-up step built from the activity and model to
 * main.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

internal class CardActivityReloadActivityClosure1x1(
  private val model: CardViewModel,
  private val activity: CardActivity
) : suspend (Any?) -> Unit {

  override suspend fun invoke(p1: Any?) {
    model.updateCardFromDao()
    main(CardActivityReloadActivityClosure1x1x1(activity, model))
  }
}
