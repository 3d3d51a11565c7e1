/*
 * Shows the built type list in editOnClickTypesEnum with trailing spaces and commas cut, so "a, b,
 * " becomes "a, b".
 */
package ru.syvotra.developer.abdulaev.tables.settings

import kotlinx.coroutines.CoroutineScope

class BehaviorUpdateTypesClosure2x2(
    private val behavior: Behavior,
    private val strBuild: StringBuilder
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        behavior.binding.editOnClickTypesEnum.text = strBuild.trimEnd { it == ' ' || it == ',' }
    }
}
