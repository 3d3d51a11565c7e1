/*
 * Suspending callback that ignores its argument and writes one captured column back through the
 * repository's updateColumns as a single-element list.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.repo

internal class HintLayoutAdapterTabSetShowHintListClosure1x1(private val column: Column) : suspend (Any?) -> Unit {
    override suspend fun invoke(ignored: Any?) {
        repo.updateColumns(listOf(column))
    }
}
