/*
 * Wraps a text cell value; withMath finds runs of digits and operator characters, evaluates the
 * runs that contain an operator via Calc, and substitutes the formatted result.
 */
package ru.syvotra.developer.abdulaev.tables.model

import ru.syvotra.developer.abdulaev.tables.helpers.Calc
import ru.syvotra.developer.abdulaev.tables.helpers.getDecimalFormatNumber

class ValueString(val string: String) : Value {

    constructor() : this("")

    // Replaces every arithmetic fragment in the string with its evaluated, formatted result
    fun withMath(): String {
        var stringMath = string
        val formula = StringBuilder()

        var containsFormula = false
        for (element in stringMath) {
            if (element in formulaChars) {
                containsFormula = true
                break
            }
        }

        if (containsFormula) {
            var index = 0
            for (c in string) {
                // Computed before index advances, so a run that ends at the last character is
                // still flushed.
                val lastIndex = index == string.lastIndex
                index++
                val isFormula = c in formulaChars
                if (isFormula) formula.append(c)
                // E.g. "x 2*3": the run "2*3" is flushed at the end; flushes at non-formula
                // characters with an empty run leave the string unchanged.
                if (!isFormula || lastIndex) {
                    val part = formula.toString()

                    var containsOperation = false
                    for (element in part) {
                        if (element in symbolChars) {
                            containsOperation = true
                            break
                        }
                    }

                    // Runs without an operator, such as "12", stay as they are; a null evaluation
                    // also keeps the original text.
                    val result = when {
                        !containsOperation -> part
                        else -> Calc.evaluate(part)?.let { getDecimalFormatNumber(it, PrefNumber()) } ?: part
                    }

                    stringMath = stringMath.replaceFirst(part, result)
                    formula.clear()
                }
            }
        }

        return stringMath
    }

    companion object {
        private const val formulaChars = "0123456789.+-*/%()"
        private const val symbolChars = "+-*/%()"
    }
}
