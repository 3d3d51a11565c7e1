/*
 * Returns the activity's own ViewModelStore whenever it is invoked, so view models are kept in the
 * activity's store.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class CreateCardActivityOnCreateInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return this.activity.viewModelStore
    }
}
