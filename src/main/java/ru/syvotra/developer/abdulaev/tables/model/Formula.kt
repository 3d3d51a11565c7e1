/*
 * Stores a formula as a list of elements: operator text, or a reference by id to a column or a
 * total. It turns that list into readable text or into a number. calculate asks the caller for
 * each reference's value, wraps the value in brackets and passes the whole expression string to
 * Calc. getFormulaString replaces ids with column names or total titles.
 */
package ru.syvotra.developer.abdulaev.tables.model

import android.content.Context
import ru.syvotra.developer.abdulaev.tables.helpers.Calc
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.multiplyChar
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.subtractChar

class Formula {

    companion object {
        /**
         * Any type other than COLUMN or TOTAL is treated as operator text.
         */
        const val OPERATOR = 0
        const val COLUMN = 1
        const val TOTAL = 2
    }

    val formulaElements: MutableList<FormulaElement> = mutableListOf()

    /**
     * Referenced column ids in formula order, duplicates kept.
     */
    val columnIdList: List<String>
        get() = formulaElements.filter { it.type == COLUMN }.map { it.value }

    fun getFormulaString(context: Context, columns: List<NumberColumn>, totals: List<Total>?, maxLength: Int): String {
        val text = formulaElements.joinToString("") { element ->
            when (element.type) {
                // Unknown ids show as ?, and when totals is null every total element shows as ?.
                COLUMN -> columns.firstOrNull { it.idToFormula == element.value }?.name ?: "?"
                TOTAL -> totals?.firstOrNull { it.idToFormula == element.value }?.title ?: "?"
                else -> when (element.value) {
                    "*" -> multiplyChar
                    "-" -> subtractChar
                    else -> element.value
                }
            }
        }
        // Longer text is cut to maxLength characters plus an ellipsis, e.g. maxLength 5 turns
        // Price+Cost into Price….
        return if (text.length > maxLength) text.take(maxLength) + "\u2026" else text
    }

    // Evaluates the formula with the values given for its column and total elements; null if it fails
    fun calculate(valueOf: (FormulaElement) -> Double?): Double? {
        // An empty formula gives 0, not null.
        if (formulaElements.isEmpty()) return 0.0
        val expression = StringBuilder()
        for (element in formulaElements) {
            if (element.type == COLUMN || element.type == TOTAL) {
                val value = valueOf(element) ?: return null
                // toPlainString avoids exponent notation, and the brackets keep signs intact, e.g.
                // 3 - value with value -2.5 becomes (3)-(-2.5).
                expression.append('(').append(value.toBigDecimal().toPlainString()).append(')')
            } else expression.append(element.value)
        }
        return Calc.evaluate(expression.toString())
    }

    class FormulaElement(val type: Int, val value: String)
}
