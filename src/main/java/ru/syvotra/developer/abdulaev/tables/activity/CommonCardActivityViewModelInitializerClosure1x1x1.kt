/*
 * Coroutine step that shows the sample hint when the captured card counts as a sample.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import androidx.core.view.isVisible
import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.isSample
import ru.syvotra.developer.abdulaev.tables.model.Card

internal class CommonCardActivityViewModelInitializerClosure1x1x1(
    private val card: Card,
    private val activity: CommonCardActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Only ever sets the hint visible; for a non-sample card, the hint's visibility stays as
        // it was.
        if (card.isSample()) activity.binding.sampleHint.isVisible = true
    }
}
