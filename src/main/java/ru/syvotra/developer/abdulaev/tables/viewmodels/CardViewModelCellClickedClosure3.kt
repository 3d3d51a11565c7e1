/*
 * Suspend callback that ignores its scope and calls the stored Boolean function with the stored
 * isDoubleTap flag.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope

class CardViewModelCellClickedClosure3(
    private val function: (Boolean) -> Unit,
    private val isDoubleTap: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        function(isDoubleTap)
    }
}
