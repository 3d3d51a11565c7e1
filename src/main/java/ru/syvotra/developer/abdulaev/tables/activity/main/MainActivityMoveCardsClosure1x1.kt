/*
 * A suspend action that moves a card from the selected page to the neighbouring page in the given
 * direction. On success, it refreshes the card lists of both pages and then selects the target tab
 * and scrolls it to the top. On failure, it shows a toast that the move is not possible.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.helpers.toast
import ru.syvotra.developer.abdulaev.tables.model.DirectionHor

class MainActivityMoveCardsClosure1x1(
    private val activity: MainActivity,
    private val direction: DirectionHor
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The position is read once, so both refreshes and the target index are based on the page
        // the card left.
        val fromPagePos = activity.viewModel.selectedPagePosition
        if (activity.viewModel.moveCard(direction, fromPagePos)) {
            activity.adapterViewPagerToMain.updateCards(fromPagePos)
            // Right targets the next index and any other direction the previous one. For example,
            // from page 2, right gives 3 and left gives 1.
            val toPagePos = if (direction == DirectionHor.right) fromPagePos + 1 else fromPagePos - 1
            activity.adapterViewPagerToMain.updateCards(toPagePos)
            val page = activity.binding.tabs.getTabAt(toPagePos)
            if (page != null) {
                // Selecting and scrolling are queued with View.post, so they run later on the UI
                // thread. If the tab has no view, nothing is selected.
                page.view?.post {
                    page.select()
                    activity.adapterViewPagerToMain.scrollToPosition(toPagePos, 0)
                }
            }
        } else activity.toast("Перемещение не возможно!")
    }
}
