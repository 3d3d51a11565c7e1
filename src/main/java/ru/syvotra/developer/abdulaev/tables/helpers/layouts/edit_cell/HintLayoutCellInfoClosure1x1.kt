/*
 * Suspending block that clicks the layout's edit view programmatically and returns performClick's
 * result.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import kotlinx.coroutines.CoroutineScope

internal class HintLayoutCellInfoClosure1x1(private val layout: HintLayout) : suspend CoroutineScope.() -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = layout.binding.edit.performClick()
}
