/*
 * Coroutine step that finishes the activity when it runs, closing the screen.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import kotlinx.coroutines.CoroutineScope

internal class CommonCardActivityViewModelInitializerClosure1x1x5(
    private val activity: CommonCardActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        activity.finish()
    }
}
