package ru.syvotra.developer.abdulaev.tables.table

import android.view.View
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.repo

@RunWith(RobolectricTestRunner::class)
class TableDataTest {

    private fun openTable(sample: String = "expenses_sample_card", name: String = "Trip"): CardActivity {
        val main = Start.launch() as MainActivity
        main.viewModel.addNewCard(sample, name)
        Start.idleUntil { main.findViewById<View>(R.id.all) != null }
        main.findViewById<View>(R.id.all)!!.performClick()
        val card = Start.follow(main) as CardActivity
        Start.idleUntil { card.viewModel.rawCard != null && card.binding.progressBar.visibility == View.GONE }
        return card
    }

    private fun titles(a: CardActivity) = (0 until a.binding.columnContainer.childCount)
        .map { (a.binding.columnContainer.getChildAt(it) as TextView).text.toString() }

    @Test
    fun opensTableFromPlate() { // headers, title, totals
        val a = openTable("earning_sample_card", "Job")
        assertEquals("Job", a.title.toString())
        assertEquals(5, titles(a).size)
        assertEquals(3, a.viewModel.rawCard!!.totals.size)
        assertTrue(!a.isFinishing)
    }

    @Test
    fun addRowButton() { // toolbar + adds a numbered row
        val a = openTable()
        a.toolbarHelper.binding.addRow.performClick()
        Start.idleUntil { runBlocking { repo.rows(a.viewModel.rawCard!!.refId) }.size == 1 }
        assertEquals(1, runBlocking { repo.rows(a.viewModel.rawCard!!.refId) }.size)
        assertEquals(1, a.viewModel.sortedRows.size)
    }
}
