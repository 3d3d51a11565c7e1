/*
 * Builds and shows a dialog for composing a Formula from digits, operator symbols, number columns
 * and totals. formulaDialogShow works on a copy of the incoming element list. Each button appends
 * one element and re-renders the text through getFormulaString, and onSet receives the copy only
 * when OK is pressed. initClickOperation wires the shared symbol buttons through a closure that
 * turns each click into one character. usesTotal keeps out totals that depend on the total being
 * edited.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.databinding.FormulaLayoutBinding
import ru.syvotra.developer.abdulaev.tables.databinding.FormulaSymbolsBinding
import ru.syvotra.developer.abdulaev.tables.helpers.dp
import ru.syvotra.developer.abdulaev.tables.helpers.setAlertButtonColorsAfterShown
import ru.syvotra.developer.abdulaev.tables.helpers.setSelectableItemBackground
import ru.syvotra.developer.abdulaev.tables.model.Formula
import ru.syvotra.developer.abdulaev.tables.model.NumberColumn
import ru.syvotra.developer.abdulaev.tables.model.Total
import splitties.resources.color

/**
 * Display glyphs with a space on each side: the multiplication sign and the Unicode minus sign.
 */
const val multiplyChar = " \u00d7 "

const val subtractChar = " \u2212 "

class FormulaLayout {
    companion object {

        /**
         * Wires eight symbol buttons. The closure sends '-' for subtract and '*' for multiply, and
         * for every other button it sends the first character of the button's text.
         */
        fun initClickOperation(symbolsRoot: View, callBack: (Char) -> Unit) {
            val symbolsBinding = FormulaSymbolsBinding.bind(symbolsRoot)
            val click = FormulaLayoutCompanionInitClickOperationClickClosure(symbolsBinding, callBack)
            with(symbolsBinding) {
                listOf(add, subtract, multiply, divide, percent, point, leftBracket, rightBracket)
                    .forEach { view -> view.setOnClickListener { click(it) } }
            }
        }

        // True if the total's formula uses the edited total, directly or through other totals
        private fun usesTotal(total: Total, edited: Total, totals: List<Total>, visited: MutableSet<Total> = mutableSetOf()): Boolean {
            // The visited set is shared across the recursion, so each total is expanded at most
            // once per top-level call. A cycle between totals therefore ends here with false
            // instead of recursing without end.
            if (!visited.add(total)) return false
            // Example: if total A holds a TOTAL element with B's id and B holds the edited total's
            // id, the recursion into B returns true, so A counts as using it.
            return total.formula.formulaElements.any { element ->
                element.type == Formula.TOTAL && (element.value == edited.idToFormula ||
                        totals.any { it.idToFormula == element.value && usesTotal(it, edited, totals, visited) })
            }
        }

        /**
         * Creates a clickable 16sp label with 8dp padding and wrap-content size, used for both
         * column and total entries.
         */
        private fun elementView(context: Context, name: String, colorRes: Int, click: () -> Unit) =
            TextView(context).apply {
                text = name
                textSize = 16f
                setTextColor(context.color(colorRes))
                setPadding(8.dp, 8.dp, 8.dp, 8.dp)
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
                setSelectableItemBackground()
                setOnClickListener { click() }
            }

        fun formulaDialogShow(
            formula: Formula,
            context: Context,
            enabledColumns: MutableList<NumberColumn>,
            allNumberColumns: MutableList<NumberColumn>,
            totals: MutableList<Total>?,
            editedTotal: Total?,
            onSet: (Formula) -> Unit
        ) {
            // Copies the element list so edits stay off the caller's formula until OK. Cancelling
            // leaves the original list unchanged.
            val newFormula = Formula().apply { formulaElements.addAll(formula.formulaElements) }
            val binding = FormulaLayoutBinding.inflate(LayoutInflater.from(context))

            fun update() {
                binding.formulaTextView.text =
                    newFormula.getFormulaString(context, allNumberColumns, totals, Int.MAX_VALUE)
            }

            fun add(type: Int, value: String) {
                newFormula.formulaElements.add(Formula.FormulaElement(type, value))
                update()
            }

            with(binding) {
                // Digits are stored as OPERATOR elements whose value is the button's own text.
                listOf(zero, one, two, three, four, five, six, seven, eight, nine).forEach { digit ->
                    digit.setOnClickListener { add(Formula.OPERATOR, digit.text.toString()) }
                }
                val symbols = FormulaSymbolsBinding.inflate(LayoutInflater.from(context), root, true)
                initClickOperation(symbols.root) { add(Formula.OPERATOR, it.toString()) }
                backspace.setOnClickListener {
                    // Removes one element per tap. It does nothing when the formula is already
                    // empty.
                    newFormula.formulaElements.removeLastOrNull()
                    update()
                }
                faq.setOnClickListener {
                    MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_rounded)
                        .setMessage(R.string.formula_faq)
                        .setPositiveButton(R.string.ok, null)
                        .show()
                }
                enabledColumns.forEach { column ->
                    columnContainerInFormula.addView(
                        elementView(context, column.name, R.color.formula_element_column) {
                            add(Formula.COLUMN, column.idToFormula)
                        }
                    )
                }
                // With no edited total, every total is offered. Otherwise the edited total and any
                // total depending on it are hidden, so no pick can form a cycle. Example: while
                // editing C, if A uses B and B uses C, then A, B and C are all left out.
                val enabledTotals = totals.orEmpty().filter { total ->
                    editedTotal == null || (total != editedTotal && !usesTotal(total, editedTotal, totals.orEmpty()))
                }
                // Hides the totals title and container together when no total can be offered.
                totalContainerTitle.isVisible = enabledTotals.isNotEmpty()
                totalsContainerInFormula.isVisible = enabledTotals.isNotEmpty()
                enabledTotals.forEach { total ->
                    totalsContainerInFormula.addView(
                        elementView(context, total.title, R.color.formula_element_total) {
                            add(Formula.TOTAL, total.idToFormula)
                        }
                    )
                }
            }
            // Renders the copied formula once before any tap so the dialog opens with the current
            // text.
            update()

            // Nothing is written back on Cancel or dismiss. Only the positive button passes
            // newFormula to onSet.
            MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_rounded)
                .setTitle(R.string.enter_formula)
                .setView(binding.root)
                .setPositiveButton(R.string.ok) { _, _ -> onSet(newFormula) }
                .setNegativeButton(R.string.cancel, null)
                .create()
                .apply { setAlertButtonColorsAfterShown(R.color.colorAccent, R.color.colorAccent) }
                .show()
        }
    }
}
