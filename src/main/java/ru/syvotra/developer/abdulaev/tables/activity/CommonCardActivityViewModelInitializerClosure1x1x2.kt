/*
 * Coroutine step that gathers the images referenced by the view model's sorted rows and asks the
 * repository's sync service to load them.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.collectImages
import ru.syvotra.developer.abdulaev.tables.repo

internal class CommonCardActivityViewModelInitializerClosure1x1x2(
    private val activity: CommonCardActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        repo.syncService.requireLoadImages(activity.viewModel.sortedRows.collectImages())
    }
}
