package ru.syvotra.developer.abdulaev.tables.dialogs

import kotlinx.coroutines.CoroutineScope

// Scrolls the preview pager to the card at [index] without animation
class DialogShareSaveCardsByBitmapsInCacheClosure2x1x1(
    private val share: DialogShare,
    private val index: Int
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Passing false jumps straight to the card, so the pager settles on it without animating.
        share.binding.viewPager.setCurrentItem(index, false)
    }
}
