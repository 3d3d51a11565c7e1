/*
 * Asks the view model to move a column to the right, then hands the resulting flag to a follow-up
 * object run through main, along with the activity, end action, owner and column list.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.SelectCallback

class CommonPrefCardActivityInitSelectCallbackMoveToRightClosure1x1(
    private val activity: CommonPrefCardActivity,
    private val columnList: MutableList<Column>,
    private val end: () -> Unit,
    private val owner: SelectCallback
) : suspend (Any?) -> Unit {

    // Moves the first selected column to the right and handles the result on the main thread
    override suspend operator fun invoke(value: Any?) {
        // Only index 0 is read, so an empty columnList throws here before the view model is
        // called.
        activity.viewModel.moveToRightColumn(columnList[0]) { moved ->
            main(
                CommonPrefCardActivityInitSelectCallbackMoveToRightClosure1x1x1x1(
                    moved, activity, end, owner, columnList
                )
            )
        }
    }
}
