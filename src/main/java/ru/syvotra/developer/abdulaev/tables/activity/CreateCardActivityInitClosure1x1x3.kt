package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.model.Card

internal class CreateCardActivityInitClosure1x1x3(private val activity: CreateCardActivity) : (Card) -> Unit {
    override fun invoke(sample: Card) {
        // The duplicate's slot comes from its position in sampleList rather than a fixed index, so
        // the adapter shows it where the model placed it.
        activity.queueExecutor.call {
            val card = activity.viewModel.duplicateSample(sample) ?: return@call
            //если функция раньше не вышла, значит, карточка добавлена в модель
            main {
                // index (position) of the duplicate:
                activity.adapter.insertItem(
                        (activity.viewModel.sampleList.indexOf(card)), card
                )
            }
        }
    }
}
