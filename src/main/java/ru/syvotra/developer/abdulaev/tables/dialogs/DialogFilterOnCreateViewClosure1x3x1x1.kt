/*
 * Suspend action that calls filter.fillHintsAndPeriods() when run; the coroutine scope it receives
 * goes unused.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import kotlinx.coroutines.CoroutineScope

import ru.syvotra.developer.abdulaev.tables.helpers.Filter

internal class DialogFilterOnCreateViewClosure1x3x1x1(
    private val filter: Filter,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope,
    ) {
        filter.fillHintsAndPeriods()
    }
}
