/*
 * Suspending callback that only calls orientationLock on the activity; it ignores the coroutine
 * scope it receives.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import kotlinx.coroutines.CoroutineScope

import ru.syvotra.developer.abdulaev.tables.helpers.orientationLock

internal class CardActivityEditCardRegisterClosure1x1x1x1(
    private val activity: CardActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.orientationLock()
    }
}
