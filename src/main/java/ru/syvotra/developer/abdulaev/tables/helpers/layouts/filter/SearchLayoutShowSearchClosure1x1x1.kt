/*
 * Animator callback that opens the soft keyboard for the search field, but only while the card
 * activity is in portrait orientation.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.filter

import android.animation.Animator
import ru.syvotra.developer.abdulaev.tables.helpers.isPortrait
import ru.syvotra.developer.abdulaev.tables.helpers.showKeyboard

internal class SearchLayoutShowSearchClosure1x1x1(private val layout: SearchLayout) : (Animator) -> Unit {

    override fun invoke(animator: Animator) {
        if (layout.cardActivity.isPortrait())
            layout.searchBinding.editText.showKeyboard(layout.cardActivity)
    }
}
