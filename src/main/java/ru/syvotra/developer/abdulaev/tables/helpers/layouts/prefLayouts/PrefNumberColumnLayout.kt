/*
 * Builds the settings panel shared by one or more number columns edited together, adding digit
 * count, number grouping and a manual-or-formula input choice on top of the text-column base
 * setup. The first selected number column supplies the state shown on open, while every control
 * writes its change into all selected number columns and then reports through
 * prefCallback.prefChanged. Display settings report with false, whereas switching input mode,
 * which also rewrites the stored cells, reports with true. Before the formula dialog opens,
 * findColumnInFormula prunes the offered columns so the chosen formula cannot reference a column
 * that already depends on the edited one.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import splitties.resources.color
import ru.syvotra.developer.abdulaev.tables.PrefCallback
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.databinding.PrefColumnNumberBinding
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.FormulaLayout
import ru.syvotra.developer.abdulaev.tables.helpers.setFont
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.InputType
import ru.syvotra.developer.abdulaev.tables.model.NumberColumn
import ru.syvotra.developer.abdulaev.tables.model.ValueString
import ru.syvotra.developer.abdulaev.tables.viewmodels.UIFunctions

class PrefNumberColumnLayout(UIFunctions: UIFunctions.PrefFunctions,
                             column: List<Column>,
                             prefCallback: PrefCallback
) :
    PrefTextColumnLayout(UIFunctions, column, prefCallback) {

    // True if comparedColumn's formula depends on columnId, directly or through other columns
    private fun findColumnInFormula(columnId: NumberColumn, timeColumn: NumberColumn,
                                    columnList: List<NumberColumn>): Boolean {
        // A manual column has no formula, so there is no dependency to follow.
        if (timeColumn.inputType == InputType.MANUAL) return false
        val idList = timeColumn.formula.columnIdList
        if (idList.any { it == columnId.idToFormula }) return true
        // Recurses into every other column that this formula references, dropping the examined
        // column at each level so the list shrinks along the path and the recursion ends. Example:
        // A uses B and B uses C, so asking whether A depends on C finds no C in A's list, recurses
        // into B with A removed, and B's list contains C, giving true.
        return columnList.toMutableList().also { it.remove(timeColumn) }
            .filter { c -> c.idToFormula in idList }
            .any {
                findColumnInFormula(columnId, it, columnList.toMutableList().also { col ->
                    col.remove(timeColumn)
                })
            }
    }

    /**
     * Selected and unselected options differ in colour, font style and text size (18 against 16).
     */
    private fun selectText(view: TextView) = with(view) {
        setTextColor(context.color(R.color.colorAccent))
        setFont(style = 1)
        textSize = 18f
    }

    private fun unSelectText(view: TextView) = with(view) {
        setTextColor(context.color(R.color.textColorPrimary))
        setFont(style = 0)
        textSize = 16f
    }

    /**
     * Inflates without a parent and wires the controls through initBasicPref before returning the
     * root.
     */
    override fun getPrefColumnView(context: Context): View {
        val binding = PrefColumnNumberBinding.inflate(context.getSystemService(Context
            .LAYOUT_INFLATER_SERVICE
                ) as LayoutInflater)
        val root = binding.root
        return root.also { initBasicPref(it) }
    }

    @SuppressLint("SetTextI18n")
    override fun initBasicPref(view: View) {
        // The base class sets up the shared text-column controls first, and this override then
        // binds the number-specific ones on the same view.
        super.initBasicPref(view)

        val card = prefCallback.card

        // first() throws when no NumberColumn was passed, so at least one is required, and that
        // first column is the source of every initial value shown.
        val timeColumns = columnList.filterIsInstance<NumberColumn>()
        val timeColumn = timeColumns.first()
        val typePref = timeColumn.pref()

        val binding = PrefColumnNumberBinding.bind(view)
        val digitsMinus = binding.digitsCountDown
        val digitsPlus = binding.digitsCountUp
        val digitsSize = binding.digitsSize
        val groupingSwitch = binding.groupNumberSwitch

        digitsSize.text = typePref.digitsCount.toString()

        groupingSwitch.isChecked = typePref.isGrouping

        groupingSwitch.setOnCheckedChangeListener { _, isChecked ->
            timeColumns.forEach { it.pref().isGrouping = isChecked }
            // Reports with false because no cell content changes here.
            prefCallback.prefChanged(columnList, false)
        }

        fun editDigits(inc: Int) {
            // Clamps at zero with no upper bound, so a count of 0 with inc -1 stays 0 and a count
            // of 2 with inc 1 becomes 3.
            val digits = if (typePref.digitsCount + inc < 0) 0
                else typePref.digitsCount + inc
            timeColumns.forEach { it.pref().digitsCount = digits }
            prefCallback.prefChanged(columnList, false)
            digitsSize.text = typePref.digitsCount.toString()
        }

        digitsMinus.setOnClickListener {
            editDigits(-1)
        }

        digitsPlus.setOnClickListener {
            editDigits(1)
        }

        val manualInput = binding.manualInput
        val formula = binding.formula

        // Highlights whichever input mode the first selected column currently uses.
        if (timeColumn.inputType == InputType.MANUAL) {
            selectText(manualInput)
            unSelectText(formula)
        } else {
            selectText(formula)
            unSelectText(manualInput)
        }

        manualInput.setOnClickListener {
            selectText(manualInput)
            unSelectText(formula)

            timeColumns.forEach { it.inputType = InputType.MANUAL }

            // A column's position in card.columns is also its cell position inside each row's
            // cellList.
            val columnIndexes = timeColumns.map { card.columns.indexOf(it) }

            // Each cell's displayed text is stored back as a plain string value, so whatever a
            // formula showed is kept as manual content.
            card.rows.forEach { row ->
                columnIndexes.forEach { columnIndex ->
                    val cellValue = ValueString(row.cellList[columnIndex]
                        .displayValue)
                    row.cellList[columnIndex].setTypeValue(cellValue)
                }
            }

            prefCallback.prefChanged(columnList, true)
        }

        val context = view.context
        formula.setOnClickListener {
            // Candidates are the card's number columns other than the ones being edited.
            val enabledColumns = card.columns
                .filterIsInstance<NumberColumn>()
                .toMutableList()
            enabledColumns
                .removeAll(timeColumns)
            // Iterates over a copy because enabledColumns shrinks inside the loop, and each check
            // is made against the list as pruned so far.
            enabledColumns.toMutableList()
                .forEach {
                    if (findColumnInFormula(timeColumn, it, enabledColumns)) enabledColumns.remove(it)
                }
            val formulaIn = timeColumn.formula
            // Only enabledColumns are offered for insertion, while the full number-column list
            // goes in as the second list, and the trailing lambda receives the resulting formula
            // f.
            FormulaLayout.formulaDialogShow(
                formulaIn,
                context,
                enabledColumns,
                card.columns
                    .filterIsInstance<NumberColumn>()
                    .toMutableList(),
                null,
                null
            ) { f ->
                selectText(formula)
                unSelectText(manualInput)
                // All selected columns get the same formula object.
                timeColumns.forEach {
                    it.inputType = InputType.FORMULA
                    it.formula = f
                }
                val columnIndexes = timeColumns.map { card.columns.indexOf(it) }
                // Clears the stored cells of these columns, then reports with true like the switch
                // to manual input.
                card.rows.forEach { row ->
                    columnIndexes.forEach { columnIndex ->
                        row.cellList[columnIndex].clear()
                    }
                }
                prefCallback.prefChanged(columnList, true)
            }
        }
    }
}
