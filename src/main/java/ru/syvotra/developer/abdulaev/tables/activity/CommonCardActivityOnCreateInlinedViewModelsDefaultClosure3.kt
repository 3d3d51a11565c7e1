/*
 * Supplies view model creation extras, preferring the given producer and otherwise falling back to
 * the activity's own defaults.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CommonCardActivityOnCreateInlinedViewModelsDefaultClosure3(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * A null producer goes straight to the activity's default extras.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
