/*
 * Removes a captured hint list through the card activity's hint layout, and ignores any other
 * activity type.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import android.app.Activity
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.database.entities.HintList

internal class HintLayoutAdapterTabRemoveClosure1x1(private val item: HintList) : (Activity) -> Unit {
    override fun invoke(cardActivity: Activity) {
        if (cardActivity is CardActivity) {
            cardActivity.inputPlace.hintLayout.run {
                // The list is looked up again by id, and nothing is deleted when that lookup
                // returns null.
                hintList(item.id)?.let { hintList -> deleteList(hintList) }
            }
        }
    }
}
