/*
 * Singleton row predicate that sets the row's status to Status.NONE as a side effect and always
 * returns true.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import ru.syvotra.developer.abdulaev.tables.model.Row
import ru.syvotra.developer.abdulaev.tables.model.Status

object CardViewModelModeObserverClosure1x1 : (Row) -> Boolean {
    override fun invoke(it: Row): Boolean {
        it.status = Status.NONE
        return true
    }
}
