/*
 * Suspend action that reads the lazy CardViewModel only when run, creating it then if needed, and
 * passes it to dialog.initViews.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import kotlinx.coroutines.CoroutineScope

import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

internal class DialogFilterOnCreateViewClosure1x3x1x2(
    private val dialog: DialogFilter,
    private val viewModel: Lazy<CardViewModel>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope,
    ) {
        dialog.initViews(viewModel.value)
    }
}
