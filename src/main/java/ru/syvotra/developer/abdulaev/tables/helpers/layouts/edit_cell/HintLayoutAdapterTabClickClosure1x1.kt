/*
 * Suspending callback that ignores its argument and asks the layout to update its items.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

internal class HintLayoutAdapterTabClickClosure1x1(private val layout: HintLayout) : suspend (Any?) -> Unit {
    override suspend fun invoke(ignored: Any?) {
        layout.updateItems()
    }
}
