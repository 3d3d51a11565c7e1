package ru.syvotra.developer.abdulaev.tables.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class PreviewCardFragmentSpecialInlinedViewModelsDefaultClosure5(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    /**
     * Returns the [ViewModelProvider.Factory] associated with this delegate's
     * [ViewModelStoreOwner].
     *
     * If the [ViewModelStoreOwner] is a [HasDefaultViewModelProviderFactory],
     * delegates to [HasDefaultViewModelProviderFactory.defaultViewModelProviderFactory]
     *
     * Otherwise delegates to the [fragment]'s default factory
     */
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        // The owner's own default factory is preferred. The fragment's factory is used only when
        // the owner does not implement HasDefaultViewModelProviderFactory. Fragment implements it,
        // so a fragment owner never falls through.
        val defaultFactory =
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory

        return defaultFactory
    }
}
