/*
 * Sets over-scroll support on the fragment's recycler, if one exists, to the opposite of the
 * disabled flag it receives.
 */
package ru.syvotra.developer.abdulaev.tables.fragments

import ru.syvotra.developer.abdulaev.tables.helpers.setOverScrollSupport

internal class PageFragmentOnViewCreatedClosure4x1x1x4(private val fragment: PageFragment) : (Boolean) -> Unit {
    override fun invoke(disabled: Boolean) {
        fragment.recycler?.run { setOverScrollSupport(!disabled) }
    }
}
