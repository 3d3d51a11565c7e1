/*
 * Suspending callback that updates the activity's input layout only after a cut; for a plain copy
 * it does nothing.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import kotlinx.coroutines.CoroutineScope

internal class CardActivityCopySelectedCellClosure2x1x1(
    private val isCut: Boolean,
    private val activity: CardActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (isCut) {
            activity.updateInputLayout()
        }
    }
}
