/*
 * Supplies a row adapter with everything it reads while binding: the rows, columns and totals, the
 * scroll and row height settings, the selected cell and the extra bottom offset for the last item.
 */
package ru.syvotra.developer.abdulaev.tables

import ru.syvotra.developer.abdulaev.tables.model.CellInfo
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.Row
import ru.syvotra.developer.abdulaev.tables.model.Total

interface ProvideDataRows {
    val rows: List<Row>
    val columns: List<Column>
    val totals: List<Total>
    val allowHorizontalScroll: Boolean
    val allowHorizontalScrollTotal: Boolean
    val rowHeight: Int
    val selectCellInfo: CellInfo?
    val offsetLast: Int
}
