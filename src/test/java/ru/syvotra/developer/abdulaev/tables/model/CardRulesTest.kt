/*
 * Checks the card formula engine without any UI. Tables are built in memory with addColumn, addRow
 * and addTotal, text is typed into cells, and calcTotals recomputes the formula columns of each
 * row and the totals. The tests cover a manual override of a formula cell, cycles, a reference to
 * a column the card does not hold, and the seeded Expenses template read back from the repository
 * after a launch.
 */
package ru.syvotra.developer.abdulaev.tables.model

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.Start
import splitties.init.appCtx
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addColumn
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addRow
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addTotal
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.calcTotals
import ru.syvotra.developer.abdulaev.tables.repo

@RunWith(RobolectricTestRunner::class)
class CardRulesTest {

    /**
     * Appends parts in order. Number columns and totals become references through idToFormula;
     * anything else, including number literals such as 1 or 4, becomes an OPERATOR element holding
     * its text.
     */
    private fun Formula.of(vararg parts: Any): Formula = apply {
        parts.forEach {
            formulaElements.add(
                when (it) {
                    is NumberColumn -> Formula.FormulaElement(Formula.COLUMN, it.idToFormula)
                    is Total -> Formula.FormulaElement(Formula.TOTAL, it.idToFormula)
                    else -> Formula.FormulaElement(Formula.OPERATOR, it.toString())
                }
            )
        }
    }

    /**
     * The cell index equals the column's index in card.columns.
     */
    private fun Row.set(card: Card, column: Column, value: String) =
        cellList[card.columns.indexOf(column)].setTypeValue(ValueString(value))

    private fun Row.shown(card: Card, column: Column) = cellList[card.columns.indexOf(column)].displayValue

    // formula column per row; a typed value overrides it, clearing restores it
    @Test
    fun formulaColumnAndOverride() {
        val card = Card("p", "t")
        val a = card.addColumn(ColumnType.NUMBER, "A") as NumberColumn
        val b = card.addColumn(ColumnType.NUMBER, "B") as NumberColumn
        val c = card.addColumn(ColumnType.NUMBER, "C") as NumberColumn
        c.inputType = InputType.FORMULA
        // C = A + B per row: r1 gives 2 + 3 = 5, and r2 gives 10 + empty B = 10, so an empty cell
        // counts as 0; the total sums C, giving 15.
        c.formula.of(a, "+", b)
        val sum = card.addTotal().apply { formula.of(c) }
        val r1 = card.addRow().apply { set(card, a, "2"); set(card, b, "3") }
        val r2 = card.addRow().apply { set(card, a, "10") }
        card.calcTotals()
        assertEquals("5", r1.shown(card, c))
        assertEquals("10", r2.shown(card, c))
        assertEquals("15", sum.value)
        // A typed 100 overrides the formula in r1, so the total becomes 100 + 10 = 110; clearing
        // the cell brings back 5 and 15.
        r1.set(card, c, "100")
        assertTrue(r1.cellList[2].isOverWriteToFormula)
        card.calcTotals()
        assertEquals("110", sum.value)
        r1.cellList[2].clear()
        assertFalse(r1.cellList[2].isOverWriteToFormula)
        card.calcTotals()
        assertEquals("5", r1.shown(card, c))
        assertEquals("15", sum.value)
    }

    // formula cycles give "wrong"; a missing column counts as 0
    @Test
    fun formulaCyclesAndMissingColumns() {
        val wrong = appCtx.getString(R.string.wrong)
        val card = Card("p", "t")
        val a = card.addColumn(ColumnType.NUMBER, "A") as NumberColumn
        val b = card.addColumn(ColumnType.NUMBER, "B") as NumberColumn
        val gone = NumberColumn("gone", "p", card.refId)
        a.inputType = InputType.FORMULA
        b.inputType = InputType.FORMULA
        // A = B + 1 and B = A refer to each other, so A's cell shows the "wrong" string; totals t1
        // and t2 form the same kind of cycle.
        a.formula.of(b, "+", 1)
        b.formula.of(a)
        val t1 = card.addTotal()
        val t2 = card.addTotal()
        t1.formula.of(t2)
        t2.formula.of(t1)
        // gone is never added to the card, so it counts as 0 and t3 = 0 + 4 = 4.
        val t3 = card.addTotal().apply { formula.of(gone, "+", 4) }
        val row = card.addRow()
        card.calcTotals()
        assertEquals(wrong, row.shown(card, a))
        assertEquals(wrong, t1.value)
        assertEquals("4", t3.value)
    }

    // totals of the seeded Expenses template: Earning 100, Expense 30 -> 100/30/70
    @Test
    fun expensesTemplateTotals() {
        // The launch seeds the templates into the repository.
        Start.launch()
        val sample = runBlocking { repo.getSampleList() }.first { it.name == "Expenses" }
        val card = runBlocking { repo.getSample(sample.refId) }!!
        val row = card.addRow()
        // Columns 1 and 2 get 100 and 30, so the three totals are expected to be 100, 30 and 100 −
        // 30 = 70.
        row.set(card, card.columns[1], "100")
        row.set(card, card.columns[2], "30")
        card.calcTotals()
        assertEquals(listOf("100", "30", "70"), card.totals.map { it.value })
    }
}
