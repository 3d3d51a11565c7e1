/*
 * Callback run on the page binding. From the fragment's current card count, it updates the
 * empty-list text and the ad-feedback button.
 */
package ru.syvotra.developer.abdulaev.tables.fragments

import android.view.View

import ru.syvotra.developer.abdulaev.tables.databinding.PageFragmentBinding

internal class PageFragmentOnViewCreatedClosure4x1x1x2x1(val fragment: PageFragment) : (PageFragmentBinding) -> Unit {
    override fun invoke(binding: PageFragmentBinding) {
        // The adapter must already exist, because !! throws if adapterCard is null.
        val adapterCardParam = fragment.adapterCard!!
        binding.emptyText.visibility = if (adapterCardParam.itemCount <= 0) View.VISIBLE else View.GONE
        fragment.noLikeAdView()
    }
}
