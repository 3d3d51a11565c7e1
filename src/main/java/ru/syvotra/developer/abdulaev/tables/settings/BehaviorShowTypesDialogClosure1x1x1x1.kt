/*
 * Handles a check change for one column type by adding it to or removing it from the shared
 * working list, then saves the result and refreshes the summary inside the fragment's lifecycle.
 */
package ru.syvotra.developer.abdulaev.tables.settings

import ru.syvotra.developer.abdulaev.tables.helpers.runOnLifeCycle
import ru.syvotra.developer.abdulaev.tables.model.ColumnType

internal class BehaviorShowTypesDialogClosure1x1x1x1(
    private val editOnClickTypes: MutableList<ColumnType>,
    private val type: ColumnType,
    private val behavior: Behavior
) : (Boolean) -> Unit {
    override fun invoke(isBlock: Boolean) {
        if (isBlock) editOnClickTypes.add(type) else editOnClickTypes.remove(type)
        behavior.runOnLifeCycle {
            // Filtering columnTypes saves types in enum order without duplicates, so a working
            // list [C, A, C] is saved as [A, C].
            behavior.behavior.editOnClickTypes = behavior.columnTypes()
                .filter { editOnClickTypes.contains(it) }
            behavior.updateTypes()
        }
    }
}
