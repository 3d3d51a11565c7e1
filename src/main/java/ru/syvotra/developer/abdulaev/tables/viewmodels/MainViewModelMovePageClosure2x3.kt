/*
 * Swaps two pages as a suspendable step: fromPageLD receives toPage and toPageLD receives
 * fromPage, so observers of each holder see the other page.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.database.entities.Page
import ru.syvotra.developer.abdulaev.tables.helpers.MyLiveData

internal class MainViewModelMovePageClosure2x3(
    private val fromPageLD: MyLiveData<Page>,
    private val toPage: Page,
    private val toPageLD: MyLiveData<Page>,
    private val fromPage: Page
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fromPageLD.value = toPage
        toPageLD.value = fromPage
    }
}
