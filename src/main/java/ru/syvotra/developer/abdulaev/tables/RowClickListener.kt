/*
 * Receives cell clicks and exposes a flag that marks an edit dialog as opening.
 */
package ru.syvotra.developer.abdulaev.tables

import ru.syvotra.developer.abdulaev.tables.model.CellInfo

interface RowClickListener {
    var isOpenEditDialogProcess: Boolean
    fun cellClick(cellInfo: CellInfo)
}
