/*
 * Deletes the selected cards through the activity's queue executor, then, in the main helper
 * block, refreshes all pager pages and leaves selection mode.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

import android.app.Activity
import ru.syvotra.developer.abdulaev.tables.helpers.main

object MainActivityDeleteSelectedCardsClosure : Function1<Activity, Unit> {
    override fun invoke(activity: Activity) {
        // The cast throws if the activity passed is not a MainActivity.
        activity as MainActivity
        activity.queueExecutor.call {
            activity.viewModel.deleteCards()
            main {
                activity.adapterViewPagerToMain.updateAll()
                activity.viewModel.isSelectMode.value = false
            }
        }
    }
}
