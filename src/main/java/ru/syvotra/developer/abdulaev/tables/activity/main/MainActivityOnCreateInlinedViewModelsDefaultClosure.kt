/*
 * Supplies the activity's default ViewModelProvider.Factory where a view model factory has to be
 * produced on demand.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MainActivityOnCreateInlinedViewModelsDefaultClosure(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
