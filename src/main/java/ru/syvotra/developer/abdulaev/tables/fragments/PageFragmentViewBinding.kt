/*
 * Gives CommonFragment a way to inflate PageFragmentBinding by passing the inflater, the optional
 * parent container and the attach flag unchanged to the generated binding's inflate method.
 */
package ru.syvotra.developer.abdulaev.tables.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.syvotra.developer.abdulaev.tables.databinding.PageFragmentBinding

class PageFragmentViewBinding : CommonFragment.ViewBindingInflater<PageFragmentBinding>  {
    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): PageFragmentBinding = PageFragmentBinding.inflate(inflater, container, attachToParent)
}
