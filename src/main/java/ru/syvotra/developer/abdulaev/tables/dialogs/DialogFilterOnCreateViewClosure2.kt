/*
 * Recolours the card activity's filter button; the dialog must be hosted by a CardActivity or the
 * cast throws.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import ru.syvotra.developer.abdulaev.tables.activity.CardActivity

internal object DialogFilterOnCreateViewClosure2 : (DialogFilter) -> Unit {

    override fun invoke(dialog: DialogFilter) {
        (dialog.requireActivity() as CardActivity).searchLayout.updateFilterBtnTint()
    }

}
