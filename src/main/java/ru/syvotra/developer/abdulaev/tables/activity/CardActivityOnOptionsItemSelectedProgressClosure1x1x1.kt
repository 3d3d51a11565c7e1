/*
 * Wraps showing a ProgressDialog on the activity's supportFragmentManager as a suspend function
 * that ignores the scope it is given and returns the dialog.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import kotlinx.coroutines.CoroutineScope

import ru.syvotra.developer.abdulaev.tables.dialogs.ProgressDialog

class CardActivityOnOptionsItemSelectedProgressClosure1x1x1(
    private val activity: CardActivity,
) : suspend (CoroutineScope) -> ProgressDialog {
    override suspend fun invoke(scope: CoroutineScope): ProgressDialog =
        ProgressDialog.show(activity.supportFragmentManager, true)
}
