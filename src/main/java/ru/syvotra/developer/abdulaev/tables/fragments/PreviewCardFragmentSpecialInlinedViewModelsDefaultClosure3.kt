/*
 * Supplies a ViewModelStore on demand. Each call reads the lazy owner, which creates the owner on
 * the first call, and then returns that owner's store.
 */
package ru.syvotra.developer.abdulaev.tables.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class PreviewCardFragmentSpecialInlinedViewModelsDefaultClosure3(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    /**
     * Returns the [ViewModelStore] associated with this delegate's [ViewModelStoreOwner].
     */
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
