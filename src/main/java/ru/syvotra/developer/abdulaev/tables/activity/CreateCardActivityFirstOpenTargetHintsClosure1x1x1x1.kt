/*
 * Chains two onboarding hints over a sample card. The first points at the card's menu. Only after
 * it is dismissed does a second hint appear over the whole card, and its click is handed to
 * another closure holding the same binding.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.databinding.SampleCardItemBinding
import ru.syvotra.developer.abdulaev.tables.helpers.SimpleTargetHint

internal class CreateCardActivityFirstOpenTargetHintsClosure1x1x1x1(
        private val activity: CreateCardActivity,
        private val binding: SampleCardItemBinding
) : () -> Unit {
    override fun invoke() {
        // The title size and radius set below apply to this first hint only.
        SimpleTargetHint()
            .doOnDismiss {
                SimpleTargetHint()
                    .doOnClick(CreateCardActivityFirstOpenTargetHintsClosure1x1x1x1x1x1(binding))
                    .setTitleSize(18)
                    .show(
                        activity, binding.root,
                        "Отлично, а теперь нажмите на шаблон, чтобы создать таблицу",
                        null
                    )
            }
            .setTitleSize(18)
            .setRadius(30)
            .show(activity, binding.sampleMenu, "Контекстное меню шаблона")
    }
}
