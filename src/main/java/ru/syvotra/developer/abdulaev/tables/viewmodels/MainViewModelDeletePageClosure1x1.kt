/*
 * Suspend block that hands a stored tab position to a view-update callback, ignoring the coroutine
 * scope it runs in.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope

internal class MainViewModelDeletePageClosure1x1(
    private val updateView: (Int) -> Unit,
    private val tabPosition: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        updateView(tabPosition)
    }
}
