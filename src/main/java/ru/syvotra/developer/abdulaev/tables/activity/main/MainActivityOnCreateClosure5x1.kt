/*
 * A suspend callback that rebuilds the main activity's pages and, if the intent carries a card_id
 * extra, posts a step that switches the view pager to the page holding that card.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

import android.content.Intent

import kotlinx.coroutines.CoroutineScope

import ru.syvotra.developer.abdulaev.tables.helpers.post

internal class MainActivityOnCreateClosure5x1(
	private val activity: MainActivity,
	private val intent: Intent) : suspend (CoroutineScope) -> Unit {

	override suspend operator fun invoke(scope: CoroutineScope) {
		activity.initPages()
		intent.getStringExtra("card_id")?.let { cardId ->
			post {
				// Open the last page that holds a card with the given id
				val pageNumber = activity.viewModel.pages.indexOfLast { page ->
					page.value?.cards?.any { it.value?.refId == cardId } ?: false
				}
				// indexOfLast gives -1 when no page matches, and pages with a null value count as
				// non-matching; the pager then stays where it is.
				if(pageNumber > -1)
					activity.binding.viewPager.setCurrentItem(pageNumber, false)
			}
		}
	}
}
