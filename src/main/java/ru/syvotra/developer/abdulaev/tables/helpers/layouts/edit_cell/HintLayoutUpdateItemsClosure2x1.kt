/*
 * A suspending callback that ignores its coroutine scope and returns the layout's listForSelected
 * result.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.database.entities.HintList

class HintLayoutUpdateItemsClosure2x1(
    private val layout: HintLayout
) : suspend (CoroutineScope) -> List<HintList.Hint> {
    override suspend fun invoke(scope: CoroutineScope): List<HintList.Hint> = layout.listForSelected()
}
