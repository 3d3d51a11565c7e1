/*
 * Supplies CreationExtras for a view-model lookup as a zero-argument function object. The lazy
 * owner is read only when the producer is absent or returns null.
 */
package ru.syvotra.developer.abdulaev.tables.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * If the owner does not implement HasDefaultViewModelProviderFactory, the safe cast gives null and
 * the chain falls through to the empty extras.
 */
class HistoryCardFragmentSpecialInlinedViewModelsDefaultClosure4(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {

    // Producer extras first, then the owner's defaults, then empty extras
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
}
