/*
 * Supplies creation extras: the producer's result when a producer is given and returns non-null,
 * otherwise the hosting activity's defaults. requireActivity throws if the fragment is detached.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class DialogFilterOnCreateViewInlinedActivityViewModelsDefaultClosure2(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
