/*
 * Yields the view-model creation extras: the supplied producer's result, or the activity's default
 * extras when no producer was given.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreateCardActivityOnCreateInlinedViewModelsDefaultClosure3(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return this.extrasProducer?.invoke() ?: this.activity.defaultViewModelCreationExtras
    }
}
