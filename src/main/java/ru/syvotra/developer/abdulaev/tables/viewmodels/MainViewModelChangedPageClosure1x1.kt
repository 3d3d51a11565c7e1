/*
 * Suspend block that reloads a page by id and merges it into the model's page list, matching
 * entries by name, not id. An unknown name is appended, the list is re-sorted by position and the
 * pager refreshed; a known one only takes the new refId and posts an update.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.helpers.liveDataFromMain
import ru.syvotra.developer.abdulaev.tables.repo

internal class MainViewModelChangedPageClosure1x1(
    private val id: String,
    private val model: MainViewModel,
    private val updateViewPager: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val changedPage = repo.getPage(id)
        // These assertions throw if any list entry holds null or the repository returns no page.
        val oldPage = model.pageList.firstOrNull { it.value!!.name == changedPage!!.name }
        if (oldPage == null) {
            val list = model.pageList
            list.add(liveDataFromMain(changedPage))
            model.pageList.sortBy { it.value?.position }
            updateViewPager()
        } else {
            val page = oldPage.value!!
            page.refId = changedPage!!.refId
            oldPage.postUpdate()
        }
    }
}
