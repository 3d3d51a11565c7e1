/*
 * Suspend block that clears the model's card selection and returns the Boolean result of that call
 * to its caller.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import kotlinx.coroutines.CoroutineScope

internal class MainViewModelCreateCopyOfSelectedCardsClosure2x1(
    private val model: MainViewModel
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return model.unselectAll()
    }
}
