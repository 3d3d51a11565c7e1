/*
 * Supplies the activity's default ViewModel factory whenever it is invoked, as a function object
 * for a view-model lookup.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class CreateCardActivityOnCreateInlinedViewModelsDefaultClosure(private val activity: ComponentActivity): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return this.activity.defaultViewModelProviderFactory
    }
}
