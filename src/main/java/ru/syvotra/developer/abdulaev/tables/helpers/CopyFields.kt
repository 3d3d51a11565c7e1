/*
 * Keeps a cell and a card's rows as a copy buffer, returning new row copies on every read.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import ru.syvotra.developer.abdulaev.tables.helpers.scoups.sortedList
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.Cell
import ru.syvotra.developer.abdulaev.tables.model.Row
import ru.syvotra.developer.abdulaev.tables.model.Status

class CopyFields {

   var cell: Cell? = null

    private var savedRows: List<Row>? = null

    /**
     * Stays null until saveCopy runs. Each read copies every saved row and sets its status to
     * ADDED.
     */
    val rows: List<Row>?
        get() = savedRows?.map {
            it.copy().apply {
                status = Status.ADDED
            }
        }

    /**
     * Replaces earlier rows in sortedList order and leaves the cell unchanged.
     */
    fun saveCopy(card: Card, rows: Collection<Row>) {
        savedRows = card.sortedList(rows)
    }
}
