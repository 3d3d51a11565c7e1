/*
 * Refreshes the list by handing the adapter the view model's current sample list when it runs as a
 * suspend block.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import kotlinx.coroutines.CoroutineScope

internal class CreateCardActivityReloadClosure1x1(
    private val activity: CreateCardActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.adapter.dataSet = activity.viewModel.sampleList
    }
}
