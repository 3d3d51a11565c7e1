/*
 * Returns the activity's own ViewModelStore, so view models created through it are kept in the
 * activity's scope.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivityOnCreateInlinedViewModelsDefaultClosure2(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
