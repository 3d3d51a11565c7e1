/*
 * Supplies the hosting activity's default ViewModelProvider.Factory when invoked. requireActivity
 * throws IllegalStateException if the fragment is not attached.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class DialogFilterOnCreateViewInlinedActivityViewModelsDefaultClosure3(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
