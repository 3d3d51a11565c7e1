/*
 * A contract for reacting to card preference changes: a general list change, with an optional row
 * refresh, and two column flag changes.
 */
package ru.syvotra.developer.abdulaev.tables

import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.Column

interface PrefCallback {
    val card: Card
    fun prefChanged(list: List<Any>, updateRows: Boolean)
    fun allowMathChanged(list: List<Column>)
    fun allowChangingHeightChanged(list: List<Column>)
}
