/*
 * Handles a FireSaveInfo of type page or card, ignoring other types. It passes the info to the
 * activity's queueExecutor.call, whose block, inside the main helper, shows a ProgressDialog,
 * reloads pages through the view model, rebuilds the tabs and view pager, then dismisses the
 * dialog.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.dialogs.ProgressDialog
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.main

class MainActivityViewModelInitializerClosure1x3(private val activity: MainActivity) : (FireSaveInfo) -> Unit {
    override fun invoke(info: FireSaveInfo) {
        if (info.type == FireSaveInfo.Class.page || info.type == FireSaveInfo.Class.card) {
            activity.queueExecutor.call(info) {

                main {
                    val dialog = ProgressDialog()
                    dialog.show(activity.supportFragmentManager, "fire_update_progress")


                    try {
                        activity.viewModel.loadPages()
                        activity.initTabAndViewPager()
                    } catch (ex: Exception) {
                        logD("___tryCatchResult ex: ${ex.fillInStackTrace()}")
                    }
                    // This sits after the catch, so the dialog is dismissed even when loading or
                    // rebuilding throws an Exception.
                    dialog.dismiss()
                }
            }
        }

    }
}
