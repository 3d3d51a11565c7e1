/*
 * Supplies the hosting activity's ViewModelStore, so view models obtained through it are shared
 * with the activity, not the fragment.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class DialogFilterOnCreateViewInlinedActivityViewModelsDefaultClosure(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
