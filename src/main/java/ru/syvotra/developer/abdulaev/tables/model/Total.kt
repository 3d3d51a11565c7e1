/*
 * A card total: a formula over column sums and other totals, with its formatted result kept in
 * value. calcFormula computes and formats that result, or stores the wrong-value string when the
 * computation fails. calc skips rows marked filtrated and rows rejected by a controlling switch
 * column, and stops totals that refer back to themselves.
 */
package ru.syvotra.developer.abdulaev.tables.model

import java.util.UUID
import ru.syvotra.developer.abdulaev.tables.FormulaId
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.WidthEntity
import ru.syvotra.developer.abdulaev.tables.database.entities.ItemInCard
import ru.syvotra.developer.abdulaev.tables.helpers.getDecimalFormatNumber
import splitties.init.appCtx

class Total(pageId: String = "", cardId: String = "") : ItemInCard(pageId, cardId), FormulaId, WidthEntity {

    var title: String = ""

    var description: String? = null

    var formula: Formula = Formula()

    var totalPref: PrefNumber = PrefNumber()

    var titlePref: PrefForTextView = PrefForTextView()

    override var width: Int = 0

    override var idToFormula: String = UUID.randomUUID().toString()

    // Formatted result of the formula, kept for the plates of the main screen
    var value: String = ""

    fun calcFormula(card: Card, rows: List<Row> = card.rows) {
        // Formatting follows totalPref. A null result, e.g. from a cycle or a cell that fails to
        // evaluate, gives the wrong string.
        value = calc(card, rows, mutableSetOf())?.let { getDecimalFormatNumber(it, totalPref) }
            ?: appCtx.getString(R.string.wrong)
    }

    // A column element sums the column over the counted rows, a total element is that total's result
    private fun calc(card: Card, rows: List<Row>, path: MutableSet<String>): Double? {
        // A total already on the path means a cycle, e.g. T1 uses T2 and T2 uses T1, and this
        // branch returns null.
        if (!path.add(idToFormula)) return null
        val counted = rows.filter { row -> !row.filtrated && isAccepted(card, row) }
        val result = formula.calculate { element ->
            if (element.type == Formula.COLUMN) {
                val column = card.columns.firstOrNull { it is NumberColumn && it.idToFormula == element.value } as NumberColumn?
                var sum = 0.0
                // A missing column adds 0, and one failing cell makes the whole formula null.
                // Example: cells 2, 3 and a blank manual cell sum to 5.
                if (column != null) for (row in counted) sum += column.valueOf(row, card) ?: return@calculate null
                sum
            } else {
                val total = card.totals.firstOrNull { it.idToFormula == element.value }
                // A referenced total gets all the rows passed in, not just the counted ones, and
                // applies its own filters.
                if (total == null) 0.0 else total.calc(card, rows, path)
            }
        }
        // Removing the id lets two branches use the same total without being taken for a cycle.
        path.remove(idToFormula)
        return result
    }

    // A switch column that controls this total counts only the rows where it is on
    private fun isAccepted(card: Card, row: Row): Boolean =
        card.columns.withIndex().all { (index, column) ->
            column !is SwitchColumn || !column.pref().behavior.control ||
                    !column.pref().behavior.isTotalSelected(refId) || row.cellList[index].source().toBoolean()
        }
}
