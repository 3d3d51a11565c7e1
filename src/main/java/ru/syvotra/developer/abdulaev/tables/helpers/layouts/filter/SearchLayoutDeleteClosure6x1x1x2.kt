/*
 * Removes the "filtered" Boolean from a CardActivity's saved view-model state; any other activity
 * type is left untouched.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.filter

import android.app.Activity

import ru.syvotra.developer.abdulaev.tables.activity.CardActivity

internal object SearchLayoutDeleteClosure6x1x1x2 : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        if (activity is CardActivity) activity.viewModel.savedState.remove<Boolean>("filtered")
    }
}
