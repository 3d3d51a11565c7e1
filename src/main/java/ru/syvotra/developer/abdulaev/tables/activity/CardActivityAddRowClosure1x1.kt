/*
 * Suspending callback that ignores its argument. In row-select mode it duplicates rows; otherwise
 * it appends one row and renumbers the adapter's holders. It then scrolls to the last change.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import kotlinx.coroutines.delay

import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

internal class CardActivityAddRowClosure1x1(
    private val model: CardViewModel,
    private val activity: CardActivity
) : suspend (Any?) -> Unit {

    override suspend fun invoke(value: Any?) {
        if (model.selectMode.value == CardViewModel.SelectMode.ROW) {
            model.duplicateRows()
        } else {
            model.addRow()
            // Renumber the visible rows after a new row is appended
            main {
                activity.adapter?.holders?.forEach {
                    it.updateRowNumber()
                }
            }
        }

        main {
            activity.scrollToLastChanged()
        }

        // Suspends for 50 ms after the scroll is queued before returning to the caller.
        delay(50)
    }
}
