/*
 * A number column whose cells hold typed numbers or, in formula mode, values computed from other
 * number columns of the same row. Its preference is in a transient field, so Gson does not
 * serialize it with the column; it is supplied through setPref.
 */
package ru.syvotra.developer.abdulaev.tables.model

import java.util.UUID
import ru.syvotra.developer.abdulaev.tables.FormulaId
import ru.syvotra.developer.abdulaev.tables.helpers.Calc

class NumberColumn(name: String, pageId: String, cardId: String) : Column(name, pageId, cardId), FormulaId {

    @Transient
    private var typePref = PrefNumber()

    var inputType: InputType = InputType.MANUAL

    var formula: Formula = Formula()

    override var idToFormula: String = UUID.randomUUID().toString()

    override fun pref(): PrefNumber = typePref

    override fun setPref(pref: Prefs) {
        // A preference of any other type is ignored.
        if (pref is PrefNumber) typePref = pref
    }

    override fun setDefaultPref() = typePref.reset()

    // Number of this column in the row: the typed value, else the formula result; a blank cell is 0
    fun valueOf(row: Row, card: Card, path: MutableSet<String> = mutableSetOf()): Double? {
        val source = row.cellList[card.columns.indexOf(this)].source()
        if (source.isNotBlank()) return Calc.evaluate(source)
        if (inputType == InputType.MANUAL) return 0.0
        // path holds the formula ids being computed in this chain. Meeting one again means a
        // cycle, e.g. A uses B and B uses A, and the result is null.
        if (!path.add(idToFormula)) return null
        val result = formula.calculate { element ->
            if (element.type == Formula.COLUMN) {
                card.columns.firstOrNull { it is NumberColumn && it.idToFormula == element.value }
                    ?.let { (it as NumberColumn).valueOf(row, card, path) ?: return@calculate null } ?: 0.0
            } else null
        }
        // Removing the id lets the same column appear on separate branches, e.g. A = B + B.
        path.remove(idToFormula)
        return result
    }
}
