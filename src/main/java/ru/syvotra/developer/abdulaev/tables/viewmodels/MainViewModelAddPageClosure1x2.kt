/*
 * Suspend block that calls a page callback with null, so the receiver gets no page; the scope is
 * unused.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.database.entities.Page

internal class MainViewModelAddPageClosure1x2(
    private val callback: (Page?) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback(null)
    }
}
