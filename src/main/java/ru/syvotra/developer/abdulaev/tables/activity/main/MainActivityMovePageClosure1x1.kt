/*
 * A suspend action that swaps a page with its neighbour in the given direction. It relinks the
 * tabs and pager, rebinds the two affected pager positions to the page ids returned by the view
 * model, and moves the pager to the page's new position without animation. It finishes by posting
 * true to initializeLD.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.model.DirectionHor

class MainActivityMovePageClosure1x1(
    private val activity: MainActivity,
    private val position: Int,
    private val direction: DirectionHor
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // In both branches, ids.first is bound to the lower of the two positions and ids.second to
        // the higher.
        val ids = activity.viewModel.movePage(position, direction)

        activity.linkViewPagerAndTabs()

        val newSelectedPosition: Int
        // For example, moving position 2 right rebinds positions 2 and 3 and selects 3, while
        // moving it left rebinds 1 and 2 and selects 1.
        if (direction == DirectionHor.right) {
            newSelectedPosition = position + 1
            activity.adapterViewPagerToMain.updatePageId(position, ids.first)
            activity.adapterViewPagerToMain.updatePageId(position + 1, ids.second)
            activity.binding.viewPager.post {
                activity.binding.viewPager.setCurrentItem(position + 1, false)
            }
        } else {
            newSelectedPosition = position - 1
            activity.adapterViewPagerToMain.updatePageId(position - 1, ids.first)
            activity.adapterViewPagerToMain.updatePageId(position, ids.second)
        }
        activity.binding.viewPager.post {
            activity.binding.viewPager.setCurrentItem(newSelectedPosition, false)
        }

        // LiveData.postValue may be called from any thread, unlike setting value directly.
        activity.viewModel.initializeLD.postValue(true)
    }
}
