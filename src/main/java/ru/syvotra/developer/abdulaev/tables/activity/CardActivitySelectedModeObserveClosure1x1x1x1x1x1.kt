/*
 * Applies a switch toggle to its cell. The boolean is written where the closure runs, inside the
 * queue executor, and only the view model's changeCell is posted to main.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.model.Cell
import ru.syvotra.developer.abdulaev.tables.model.ValueBool

class CardActivitySelectedModeObserveClosure1x1x1x1x1x1(
    private val cell: Cell,
    private val isChecked: Boolean,
    private val activity: CardActivity
) : suspend (Any?) -> Unit {
    override suspend fun invoke(p1: Any?) {
        cell.setTypeValue(ValueBool(isChecked))
        // changeCell выполняется в главном потоке
        main { activity.viewModel.changeCell() }
    }
}
