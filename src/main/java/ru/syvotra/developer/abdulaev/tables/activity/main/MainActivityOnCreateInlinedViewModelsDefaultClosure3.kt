/*
 * Supplies CreationExtras for view model creation. It uses the producer's result when a producer
 * exists and returns non-null, and otherwise uses the activity's default creation extras.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MainActivityOnCreateInlinedViewModelsDefaultClosure3(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: activity.defaultViewModelCreationExtras
    }
}
