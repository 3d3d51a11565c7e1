/*
 * When invoked, it asks the fragment's banner loader, if any, to run visibilityBanner, then passes
 * useVB a nested closure.
 */
package ru.syvotra.developer.abdulaev.tables.fragments

internal class PageFragmentOnViewCreatedClosure4x1x1x2(private val fragment: PageFragment) : () -> Unit {
    override fun invoke() {
        fragment.bannerLoader?.visibilityBanner()
        fragment.useVB(PageFragmentOnViewCreatedClosure4x1x1x2x1(fragment))
    }
}
