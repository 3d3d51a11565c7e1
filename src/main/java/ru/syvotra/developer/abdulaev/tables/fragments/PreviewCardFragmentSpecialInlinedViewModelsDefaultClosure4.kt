package ru.syvotra.developer.abdulaev.tables.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * A non-null extrasProducer always wins, even over an owner with default extras. The owner is only
 * resolved when no producer is given.
 */
class PreviewCardFragmentSpecialInlinedViewModelsDefaultClosure4(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    /**
     * Returns [extrasProducer] value if it's not null, otherwise delegates to
     * [HasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras] and returns
     * [CreationExtras.Empty] if a [ViewModelStoreOwner] is not a [HasDefaultViewModelProviderFactory].
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
