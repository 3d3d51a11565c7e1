/*
 * A no-argument function object that, when invoked, performs a click on the root view of the
 * sample card row it was built with.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.databinding.SampleCardItemBinding

//Нажимает на карточку шаблона
internal class CreateCardActivityFirstOpenTargetHintsClosure1x1x1x1x1x1(private val sampleCardItemBinding: SampleCardItemBinding) : () -> Unit {
    override fun invoke() {
        sampleCardItemBinding.root.performClick()
    }
}
