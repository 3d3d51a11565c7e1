/*
 * Checks settings changed on the table screen itself, where, unlike in the editor, each change
 * must reach storage without a save step. Covered are column and total formulas, number format,
 * header style, dragging a column wider, moving columns and totals, and the date format. openTable
 * creates a card from the earning template, writes a row into storage through query, and opens the
 * table screen. Tests then select a header or total, open its settings with settings, and read the
 * stored card with saved.
 */
package ru.syvotra.developer.abdulaev.tables.structure

import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.activity.CommonPrefCardActivity
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.databinding.TotalItemLayoutBinding
import ru.syvotra.developer.abdulaev.tables.helpers.CardViewGetter
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addRow
import ru.syvotra.developer.abdulaev.tables.model.DateColumn
import ru.syvotra.developer.abdulaev.tables.model.Formula
import ru.syvotra.developer.abdulaev.tables.model.PrefDate
import ru.syvotra.developer.abdulaev.tables.model.ValueLong
import ru.syvotra.developer.abdulaev.tables.model.InputType
import ru.syvotra.developer.abdulaev.tables.model.NumberColumn
import ru.syvotra.developer.abdulaev.tables.model.ValueString
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.viewmodels.MainViewModel
import java.text.DecimalFormatSymbols

@RunWith(RobolectricTestRunner::class)
class TablePrefTest {

    /** A table from the "earning" template (№, Sum, Advance, Note, Date; totals SUM, ADVANCE, BALANCE) with one row. */
    private fun openTable(sum: String, advance: String, date: Long? = null, more: (Card) -> Unit = {}): CardActivity {
        val main = Start.launch() as MainActivity
        main.viewModel.addNewCard("earning_sample_card", "Job")
        var id: String? = null
        // The lambda assigns id and returns whether it is set, so the wait ends as soon as the new
        // card shows up in any page's list.
        Steps.idle { id = main.viewModel.pageList.flatMap { it.value?.cards.orEmpty() }.mapNotNull { it.value }.firstOrNull { it.name == "Job" }?.refId; id != null }
        Steps.query {
            val card = repo.getCard(id!!)!!
            card.addRow().apply { cellList[1].setTypeValue(ValueString(sum)); cellList[2].setTypeValue(ValueString(advance)); date?.let { cellList[4].setTypeValue(ValueLong(it)) } }
            more(card)
            repo.updateCard(card, false, true, false)
        }
        return open(main, id!!)
    }

    /** Taps the plate of table [id] on the main screen and waits for the table screen. */
    private fun open(main: MainActivity, id: String): CardActivity {
        // Calls the same static click handler the plate uses. The wait then needs sorted rows and
        // a hidden progress bar, meaning the table is drawn.
        MainViewModel.cardClick(id)
        val table = Steps.follow(main) as CardActivity
        Steps.idle { table.viewModel.rawCard != null && table.viewModel.sortedRows.isNotEmpty() && table.binding.progressBar.visibility == View.GONE }
        Steps.idle(500)
        return table
    }

    private fun header(a: CommonPrefCardActivity, index: Int): TextView =
        Steps.find(a.binding.columnContainer) { it is TextView && it.text.toString() == a.card.columns[index].name } as TextView

    private fun tool(a: CommonPrefCardActivity, id: Int) {
        a.binding.toolbarBinding.root.findViewById<View>(id)!!.performClick()
        Steps.idle(500)
    }

    private fun settings(a: CommonPrefCardActivity, tag: String = "elementPrefDialog"): View {
        // "elementPrefDialog" is opened through elementSetting, and any other tag through
        // elementFormat. The dialog's decor view is returned so its controls can be found by id.
        tool(a, if (tag == "elementPrefDialog") R.id.elementSetting else R.id.elementFormat)
        Steps.idle(3_000) { (a.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog != null }
        return (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView
    }

    /** Taps the given names, symbols and digits in the formula dialog, then OK. */
    private fun formula(vararg taps: Any) {
        val d = formulaDialog()
        // Int taps are view ids clicked directly; anything else is matched by exact text, such as
        // a column name or a total title.
        taps.forEach { tap ->
            when (tap) {
                is Int -> d.findViewById<View>(tap)!!.performClick()
                else -> Steps.find(d.window!!.decorView) { it is TextView && it.text.toString() == tap }!!.performClick()
            }
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Steps.idle(1_000)
    }

    private fun formulaDialog(): AlertDialog {
        Steps.idle(500)
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun offeredTotals(d: AlertDialog): List<String> {
        // The texts of the totals the formula dialog offers, in display order.
        val box = d.findViewById<android.view.ViewGroup>(R.id.totalsContainerInFormula)!!
        return (0 until box.childCount).map { (box.getChildAt(it) as TextView).text.toString() }
    }

    private fun total(a: CommonPrefCardActivity, index: Int) = CardViewGetter.totalValue(a.totalContainer, index).text.toString()

    /**
     * Reads the card back from storage, so the checks see what was written rather than what is
     * shown.
     */
    private fun saved(a: CommonPrefCardActivity) = Steps.query { repo.getCard(a.card.refId)!! }

    // Advance switched to the formula Sum × 2 -> cells computed on the table, column saved
    @Test
    fun columnFormula() {
        // Sum 100 and Advance 30; the formula Sum × 2 makes Advance 200, and with one row the
        // ADVANCE total at index 1 also reads 200.
        val table = openTable("100", "30")
        header(table, 2).performClick()
        Steps.idle(500)
        val dialog = settings(table)
        dialog.findViewById<View>(R.id.formula)!!.performClick()
        formula(table.card.columns[1].name, R.id.multiply, R.id.two)
        Steps.idle { total(table, 1) == "200" }
        assertEquals("200", total(table, 1))
        assertNotNull(Steps.find(table.binding.recycler) { it is TextView && it.text.toString() == "200" })
        val column = saved(table).columns[2] as NumberColumn
        assertEquals(InputType.FORMULA, column.inputType)
        assertEquals(listOf(Formula.COLUMN, Formula.OPERATOR, Formula.OPERATOR), column.formula.formulaElements.map { it.type })
        // While a column is a formula, its cells keep no source text.
        assertEquals("", saved(table).rows[0].cellList[2].source())
        // Switching back to manual input writes the computed 200 into the cell's stored source.
        dialog.findViewById<View>(R.id.manualInput)!!.performClick()
        Steps.idle(1_000)
        assertEquals(InputType.MANUAL, (saved(table).columns[2] as NumberColumn).inputType)
        assertEquals("200", saved(table).rows[0].cellList[2].source())
    }

    // BALANCE = SUM + ADVANCE, one digit less, no grouping -> plate value and TotalJson
    @Test
    fun totalSettings() {
        val table = openTable("1000.25", "30")
        // Expected texts use the default locale's grouping separator, so the test holds under any
        // locale.
        val sep = DecimalFormatSymbols.getInstance().groupingSeparator
        TotalItemLayoutBinding.bind(table.totalContainer).totalValueContainer.getChildAt(2).performClick()
        Steps.idle(500)
        val dialog = settings(table)
        dialog.findViewById<View>(R.id.formulaTotal)!!.performClick()
        val titles = table.card.totals.map { it.title }
        // BALANCE (index 2) is offered the two totals before it, SUM and ADVANCE.
        assertEquals(titles.take(2), offeredTotals(formulaDialog()))
        // Three backspaces come before the new elements, leaving exactly TOTAL, OPERATOR, TOTAL as
        // checked below.
        formula(R.id.backspace, R.id.backspace, R.id.backspace, titles[0], R.id.add, titles[1])
        // 1000.25 + 30 = 1030.25, shown grouped with two digits.
        Steps.idle { total(table, 2) == "1${sep}030.25" }
        assertEquals("1${sep}030.25", total(table, 2))
        dialog.findViewById<View>(R.id.digitsCountDown)!!.performClick()
        Steps.idle(1_000)
        // With one digit, 1030.25 is shown as 1030.3.
        assertEquals("1${sep}030.3", total(table, 2))
        dialog.findViewById<View>(R.id.groupNumberSwitch)!!.performClick()
        Steps.idle(1_000)
        assertEquals("1030.3", total(table, 2))
        val t = saved(table).totals[2]
        assertEquals(listOf(Formula.TOTAL, Formula.OPERATOR, Formula.TOTAL), t.formula.formulaElements.map { it.type })
        assertEquals(1, t.totalPref.digitsCount)
        assertEquals(false, t.totalPref.isGrouping)
        (table.supportFragmentManager.findFragmentByTag("elementPrefDialog") as DialogFragment).dismiss()
        TotalItemLayoutBinding.bind(table.totalContainer).totalValueContainer.getChildAt(0).performClick()
        Steps.idle(500)
        settings(table).findViewById<View>(R.id.formulaTotal)!!.performClick()
        // The SUM total's formula dialog offers only ADVANCE: neither SUM itself nor BALANCE.
        assertEquals(listOf(titles[1]), offeredTotals(formulaDialog()))
    }

    // Sum header: bold off, size +1 -> header restyled, ColumnJson titlePref saved
    @Test
    fun headerStyle() {
        val table = openTable("1", "2")
        val size = table.card.columns[1].titlePref.textSize
        header(table, 1).performClick()
        Steps.idle(500)
        val dialog = settings(table, "textPrefDialog")
        dialog.findViewById<View>(R.id.boldButton)!!.performClick()
        dialog.findViewById<View>(R.id.textSizeUp)!!.performClick()
        Steps.idle(1_000)
        // Text size is stored in sp and compared in pixels via scaledDensity.
        assertEquals((size + 1) * table.resources.displayMetrics.scaledDensity, header(table, 1).textSize)
        val pref = saved(table).columns[1].titlePref
        assertEquals(false, pref.isBold)
        assertEquals(size + 1, pref.textSize)
    }

    // the right knob of Sum dragged 40 px -> Sum wider, the columns after it narrower, widths saved
    @Test
    fun resizeColumn() {
        val table = openTable("1", "2")
        val widths = table.card.columns.map { it.width }
        header(table, 1).performClick()
        Steps.idle(500)
        val knob = table.widthDragEntity.rightDragButton
        // The knob's centre is taken in screen coordinates, then down, move and up events 40 px to
        // the right are sent through the activity.
        val loc = IntArray(2).also { knob.getLocationOnScreen(it) }
        val x = loc[0] + knob.width / 2f
        val y = loc[1] + knob.height / 2f
        listOf(MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x + 40, MotionEvent.ACTION_UP to x + 40).forEach { (action, ex) ->
            table.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, ex, y, 0))
            Steps.idle(100)
        }
        Steps.idle(1_000)
        val saved = saved(table).columns.map { it.width }
        // A wider Sum must be paid for by the columns after it, while № keeps its width.
        assertTrue("$widths -> $saved", saved[1] > widths[1])
        assertTrue("$widths -> $saved", saved.drop(2).sum() < widths.drop(2).sum())
        assertEquals(widths[0], saved[0])
    }

    // on the table with two rows: Note ◀, Sum ▶ and the SUM total ▶ -> saved at once; after a restart every cell is under its column, the totals as before
    @Test
    fun moveInTable() {
        // Two rows: the first has Sum 24.6, Advance 3 and Note "2+3 kg", the second 5, 1 and
        // "fuel". The snapshots are taken by column name and total title, so moves do not change
        // what they are compared under.
        val table = openTable("24.6", "3") { card ->
            card.rows[0].cellList[3].setTypeValue(ValueString("2+3 kg"))
            card.addRow().apply { cellList[1].setTypeValue(ValueString("5")); cellList[2].setTypeValue(ValueString("1")); cellList[3].setTypeValue(ValueString("fuel")) }
        }
        val columns = table.card.columns.map { it.name }
        val totals = table.card.totals.map { it.title }
        val cells = cellsByColumn(table)
        val values = totalsByTitle(table)
        header(table, 3).performClick()
        Steps.idle(500)
        // Note (index 3) moved left gives №, Sum, Note, Advance; Sum, still at index 1, moved
        // right then gives №, Note, Sum, Advance.
        tool(table, R.id.moveToLeft)
        Steps.idle(3_000) { saved(table).columns.map { it.name } != columns }
        header(table, 1).performClick()
        Steps.idle(500)
        tool(table, R.id.moveToRight)
        Steps.idle(3_000) { saved(table).columns[2].name == columns[1] }
        // Moving the SUM total right gives ADVANCE, SUM, BALANCE.
        TotalItemLayoutBinding.bind(table.totalContainer).totalValueContainer.getChildAt(0).performClick()
        Steps.idle(500)
        tool(table, R.id.moveToRight)
        Steps.idle(3_000) { saved(table).totals.map { it.title } != totals }
        // Waits for the router's card update to end before the final storage read.
        Steps.idle(3_000) { !table.viewModel.router.updatedCardInProcess }
        val card = saved(table)
        assertEquals(listOf(columns[0], columns[3], columns[1], columns[2]) + columns.drop(4), card.columns.map { it.name })
        assertEquals(listOf(totals[1], totals[0], totals[2]), card.totals.map { it.title })
        // Headers on screen must follow the stored column order.
        assertEquals(card.columns.map { it.name }, (0 until table.binding.columnContainer.childCount).mapNotNull { (table.binding.columnContainer.getChildAt(it) as? TextView)?.text?.toString() })
        app.appStartedLD.value = false
        // A freshly opened table screen must show the same cell texts under each column name and
        // the same value for each total title.
        val again = open(Start.launch() as MainActivity, table.card.refId)
        assertEquals(cells, cellsByColumn(again))
        assertEquals(values, totalsByTitle(again))
    }

    private fun cellsByColumn(a: CardActivity) =
        a.card.columns.indices.associate { c -> a.card.columns[c].name to a.viewModel.sortedRows.map { (it.cellList[c].elementView as? TextView)?.text?.toString() } }

    private fun totalsByTitle(a: CardActivity) = a.card.totals.indices.associate { a.card.totals[it].title to total(a, it) }

    // DATE column: type "dd MMMM yyyy" chosen -> the cell shows it, DateColumn pref saved
    @Test
    fun dateColumnType() {
        val time = 1_700_000_000_000L
        // Column 4 is Date, and its single cell holds time.
        val table = openTable("1", "2", time)
        header(table, 4).performClick()
        Steps.idle(500)
        settings(table).findViewById<View>(R.id.dateTypeTextView)!!.performClick()
        Steps.choose(PrefDate.getDateTypeList()[2])
        // The expected text comes from PrefDate.getDate with type 2, the same index picked from
        // the type list above.
        val shown = PrefDate.getDate(2, time, false, true)
        Steps.idle(2_000) { Steps.find(table.binding.recycler) { it is TextView && it.text.toString() == shown } != null }
        assertNotNull(Steps.find(table.binding.recycler) { it is TextView && it.text.toString() == shown })
        assertEquals(2, (saved(table).columns[4] as DateColumn).pref().type)
    }
}
