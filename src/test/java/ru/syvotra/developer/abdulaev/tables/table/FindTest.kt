/*
 * Tests search, filters, sorting, per-day totals and the premium history drawer of CardActivity.
 * table() creates Trip from the earning template and writes each Triple into a new row: Sum goes
 * in column 1, Note in column 3 and, when the long is above 0, a date in column 4. It then saves
 * the card and opens it through MainViewModel.cardClick. notes() lists the Note sources of
 * viewModel.sortedRows in display order. The two history tests add a FakeStore purchase and wait
 * for SharedPref.isPremium() first, and reset() clears FakeStore and Firestore data around every
 * test.
 */
package ru.syvotra.developer.abdulaev.tables.table

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.FakeStore
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogFilter
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addRow
import ru.syvotra.developer.abdulaev.tables.model.ValueString
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel
import ru.syvotra.developer.abdulaev.tables.viewmodels.MainViewModel

@RunWith(RobolectricTestRunner::class)
class FindTest {

    /**
     * Dates in epoch milliseconds. The tests expect feb and feb plus one hour to fall under the
     * 02.2024 period and jan to fall outside it, and jan plus one hour to fall on the same day as
     * jan.
     */
    private val jan = 1705320000000L
    private val feb = 1707998400000L

    @Before
    @After
    fun reset() {
        FakeStore.clear()
        FirebaseFirestore.clearAllData()
    }

    private fun idle(millis: Long = 20_000, done: () -> Boolean = { false }) = Start.frames(millis, done)

    private fun table(main: MainActivity, vararg rows: Triple<String, String, Long>): CardActivity {
        main.viewModel.addNewCard("earning_sample_card", "Trip")
        var id: String? = null
        Start.idleUntil { id = main.viewModel.pageList.flatMap { it.value?.cards.orEmpty() }.mapNotNull { it.value }.firstOrNull { it.name == "Trip" }?.refId; id != null }
        val card = runBlocking { repo.getCard(id!!)!! }
        rows.forEach { (sum, note, date) ->
            card.addRow().cellList.apply {
                get(1).setTypeValue(ValueString(sum))
                get(3).setTypeValue(ValueString(note))
                // A date of 0 leaves the date cell empty.
                if (date > 0) get(4).setTypeValue(ValueString(date.toString()))
            }
        }
        runBlocking { repo.updateCard(card, false, true, false) }
        return open(main, id!!, rows.size)
    }

    private fun open(main: MainActivity, id: String, rows: Int): CardActivity {
        MainViewModel.cardClick(id)
        val t = Start.follow(main) as CardActivity
        // The table counts as ready once the card is loaded, the progress bar is hidden and
        // sortedRows holds every written row.
        idle { t.viewModel.rawCard != null && t.binding.progressBar.visibility == View.GONE && t.viewModel.sortedRows.size == rows }
        return t
    }

    /**
     * Each check of the condition first draws the whole window into an off-screen bitmap, so views
     * are drawn while waiting. Width and height are raised to at least 1 because
     * Bitmap.createBitmap rejects zero sizes.
     */
    private fun frames(t: CardActivity, millis: Long, done: () -> Boolean): Boolean {
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(t.window.decorView.width.coerceAtLeast(1), t.window.decorView.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888))
        return idle(millis) { t.window.decorView.draw(canvas); done() }
    }

    private fun notes(t: CardActivity) = t.viewModel.sortedRows.map { it.cellList[3].source() }

    private fun tool(t: CardActivity, id: Int) {
        t.binding.toolbarBinding.root.findViewById<View>(id)!!.performClick()
        // Each toolbar click is followed by 500 ms of frames.
        idle(500)
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    @Test
    fun searchShowsMatchingRowsAndClearRestores() { // typed text filters rows and totals; ×, excluded column, back
        val t = table(Start.launch() as MainActivity, Triple("100", "Food", 0L), Triple("200", "Taxi", 0L))
        tool(t, R.id.search)
        assertEquals(CardViewModel.SelectMode.SEARCH, t.viewModel.selectMode())
        // f o narrows the two rows to Food alone, and the adapter then reports two items for that
        // one matching row.
        t.binding.searchView.editText.setText("f o")
        idle(5_000) { t.viewModel.sortedRows.size == 1 }
        assertEquals(listOf("Food"), notes(t))
        assertEquals(2, t.binding.recycler.adapter!!.itemCount)
        // The first total follows the search, so only Food's 100 is summed.
        idle(1_000) { t.viewModel.rawCard!!.totals[0].value == "100" }
        assertEquals("100", t.viewModel.rawCard!!.totals[0].value)
        // The clear button brings back both rows, and xyz then matches none.
        t.binding.searchView.clearText.performClick()
        idle(5_000) { t.viewModel.sortedRows.size == 2 }
        assertEquals(setOf("Food", "Taxi"), notes(t).toSet())
        t.binding.searchView.editText.setText("xyz")
        idle(5_000) { t.viewModel.sortedRows.isEmpty() }
        assertTrue(t.viewModel.sortedRows.isEmpty())
        t.binding.searchView.editText.setText("fo")
        idle(5_000) { t.viewModel.sortedRows.size == 1 }
        t.binding.searchView.filter.performClick()
        idle(3_000) { (t.supportFragmentManager.findFragmentByTag("filterDialog") as? DialogFilter)?.view != null }
        val dialog = t.supportFragmentManager.findFragmentByTag("filterDialog") as DialogFilter
        idle(1_000)
        (find(dialog.requireView().findViewById(R.id.searchedColumnsContainer)!!) { it is CheckBox && it.text == "Note" } as CheckBox).performClick()
        idle(5_000) { t.viewModel.sortedRows.isEmpty() }
        assertTrue(t.viewModel.sortedRows.isEmpty())
        dialog.dismiss()
        idle(1_000)
        // Back leaves search mode, and the test expects it to empty the keyword and the excluded
        // column list as well.
        t.onBackPressed()
        idle(2_000) { t.viewModel.sortedRows.size == 2 && t.viewModel.selectMode() == CardViewModel.SelectMode.NONE }
        assertTrue(t.viewModel.filter.filterPref.searchInExcludedIdList.isEmpty())
        assertEquals(2, t.viewModel.sortedRows.size)
        assertEquals("", t.viewModel.filter.keyWord)
    }

    @Test
    fun periodFilterThenDeleteHidden() { // February chip keeps February rows; Delete hidden removes the rest
        val t = table(Start.launch() as MainActivity, Triple("1", "JanA", jan), Triple("2", "FebA", feb), Triple("3", "FebB", feb + 3_600_000))
        tool(t, R.id.search)
        t.binding.searchView.filter.performClick()
        idle(3_000) { (t.supportFragmentManager.findFragmentByTag("filterDialog") as? DialogFilter)?.view != null }
        val dialog = t.supportFragmentManager.findFragmentByTag("filterDialog") as DialogFilter
        val chips = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerViewForPeriods)!!
        idle(3_000) { find(chips) { it is TextView && it.text == "02.2024" } != null }
        // Tapping the 02.2024 chip keeps the two February rows and marks the filter active.
        find(chips) { it is TextView && it.text == "02.2024" }!!.performClick()
        idle(5_000) { t.viewModel.sortedRows.size == 2 }
        assertEquals(setOf("FebA", "FebB"), notes(t).toSet())
        assertTrue(t.viewModel.filter.isActive())
        dialog.dismiss()
        idle(1_000)
        t.binding.searchView.delete.performClick()
        idle(1_000)
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // The menu entry is clicked through the parent of its label text.
        find(menu) { it is TextView && it.text.toString() == t.getString(R.string.delete_invisible) }!!.let { (it.parent as View).performClick() }
        idle(2_000) { t.supportFragmentManager.findFragmentByTag("delete_filtered") != null }
        val choice = (t.supportFragmentManager.findFragmentByTag("delete_filtered") as DialogFragment).dialog as AlertDialog
        // The confirmation text is found by its English prefix and must equal
        // invisible_rows_deleting_warning.
        assertEquals(t.getString(R.string.invisible_rows_deleting_warning), find(choice.window!!.decorView) { it is TextView && it.text.toString().startsWith("Delete all") }.let { (it as TextView).text.toString() })
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val id = t.viewModel.rawCard!!.refId
        // The deletion reaches storage: only the two February rows remain in repo.
        idle(5_000) { runBlocking { repo.rows(id) }.size == 2 }
        assertEquals(setOf("FebA", "FebB"), runBlocking { repo.rows(id) }.map { it.cellList[3].source() }.toSet())
    }

    @Test
    fun sortByColumnBothWaysAndSaved() { // tap Sum: up, down; then Note; saved sort survives reopening
        val main = Start.launch() as MainActivity
        val t = table(main, Triple("200", "Taxi", 0L), Triple("100", "Food", 0L), Triple("300", "Bus", 0L))
        tool(t, R.id.sort)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        (find(popup) { it is RadioButton && it.text == "Sum" } as RadioButton).performClick()
        // Sum ascending gives 100 Food, 200 Taxi, 300 Bus.
        idle(3_000) { notes(t) == listOf("Food", "Taxi", "Bus") }
        assertEquals(listOf("Food", "Taxi", "Bus"), notes(t))
        popup.findViewById<RadioButton>(R.id.directionDown)!!.performClick()
        // Direction down reverses that order.
        idle(3_000) { notes(t) == listOf("Bus", "Taxi", "Food") }
        assertEquals(listOf("Bus", "Taxi", "Food"), notes(t))
        (find(popup) { it is RadioButton && it.text == "Note" } as RadioButton).performClick()
        // Sorting by Note keeps the down direction, so Taxi, Food, Bus is reverse alphabetical
        // order.
        idle(3_000) { notes(t) == listOf("Taxi", "Food", "Bus") }
        assertEquals(listOf("Taxi", "Food", "Bus"), notes(t))
        // saveSort stores the sort with the table. After finish and a reopen through open(), the
        // same order must come back.
        popup.findViewById<View>(R.id.saveSort)!!.performClick()
        idle(2_000)
        val id = t.viewModel.rawCard!!.refId
        t.finish()
        idle(1_000)
        assertEquals(listOf("Taxi", "Food", "Bus"), notes(open(main, id, 3)))
    }

    @Test
    fun totalsOfEachDayAndUntilEachDay() { // date column → day totals under the last row of each day; then until each day
        val t = table(Start.launch() as MainActivity, Triple("100", "A", jan), Triple("200", "B", jan + 3_600_000), Triple("50", "C", feb))
        tool(t, R.id.sort)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        (find(popup) { it is RadioButton && it.text == t.getString(R.string.date) } as RadioButton).performClick()
        idle(2_000)
        val periods = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        (find(periods) { it is CheckBox && it.text == "Дневные итоги" } as CheckBox).performClick()
        idle(3_000) { t.viewModel.sortedRows.any { it.totalsForDay != null } }
        val sums = { t.viewModel.sortedRows.map { it.totalsForDay?.first()?.value } }
        // A and B share a day, so B, the last row of that day, carries 100 + 200 = 300 and A
        // carries none. C is alone on its day and carries 50.
        assertEquals(listOf(null, "300", "50"), sums())
        idle(2_000) { t.binding.recycler.findViewHolderForAdapterPosition(1) != null }
        // The day total is drawn inside the row that holds it, which is at adapter position 1.
        val dayCard = t.binding.recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.cardForTotalsForDay)!!
        assertEquals(View.VISIBLE, dayCard.visibility)
        (find(periods) { it is CheckBox && it.text == "Дневные итоги" } as CheckBox).performClick()
        (find(periods) { it is CheckBox && it.text == "Итоги до каждого дня" } as CheckBox).performClick()
        idle(3_000) { sums().last() == "350" }
        assertEquals(listOf(null, "300", "350"), sums())
    }

    @Test
    fun brokenHistoryEntryIsDropped() { // a snapshot without a table: toast, file deleted, table kept
        FakeStore.addPurchase("2gswom6el8abekcgzfro7355itw8zf", "token-find")
        val main = Start.launch() as MainActivity
        idle(5_000) { SharedPref.isPremium() }
        val t = table(main, Triple("100", "Food", 0L))
        val id = t.viewModel.rawCard!!.refId
        // A snapshot file stamped a minute ahead of now, which the test expects at the top of the
        // drawer list. Its zip holds a single empty entry and no table.
        val broken = java.io.File(t.filesDir, "history/$id/${System.currentTimeMillis() + 60_000}")
        broken.parentFile!!.mkdirs()
        java.util.zip.ZipOutputStream(broken.outputStream()).use { it.putNextEntry(java.util.zip.ZipEntry("x")); it.closeEntry() }
        tool(t, R.id.history)
        val list = t.binding.recyclerHistory
        frames(t, 3_000) { t.binding.historyDrawer.isDrawerOpen(Gravity.END) && list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Opening it deletes the file and shows the broken_history toast, while the stored row
        // stays.
        frames(t, 5_000) { !broken.exists() }
        assertTrue(!broken.exists())
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(t.getString(R.string.broken_history)))
        assertEquals(1, runBlocking { repo.rows(id) }.size)
    }

    @Test
    fun premiumHistoryListsChangesAndRestores() { // purchase → cell changed twice → drawer lists both; older one restores; closing saves a snapshot
        FakeStore.addPurchase("2gswom6el8abekcgzfro7355itw8zf", "token-find")
        val main = Start.launch() as MainActivity
        idle(5_000) { SharedPref.isPremium() }
        val t = table(main, Triple("100", "Food", 0L))
        val id = t.viewModel.rawCard!!.refId
        // Changes Note twice through the input bar, each time waiting until repo stores the new
        // text. The drawer is then expected to list at least two entries.
        listOf("Taxi", "Bus").forEach { note ->
            idle(3_000) { runCatching { t.viewModel.sortedRows[0].cellList[3].elementView.isAttachedToWindow }.getOrDefault(false) }
            t.viewModel.sortedRows[0].cellList[3].elementView.performClick()
            idle(1_500)
            (find(t.binding.inputContainer) { it is EditText } as EditText).setText(note)
            idle(1_500)
            val bar = t.binding.inputContainer.getChildAt(0) as ViewGroup
            // The last child of the input bar confirms the edit.
            bar.getChildAt(bar.childCount - 1).performClick()
            idle(3_000) { runBlocking { repo.rows(id) }.firstOrNull()?.cellList?.get(3)?.source() == note }
            idle(1_000)
        }
        assertEquals("Bus", runBlocking { repo.rows(id) }[0].cellList[3].source())
        tool(t, R.id.history)
        frames(t, 3_000) { t.binding.historyDrawer.isDrawerOpen(Gravity.END) && (t.binding.recyclerHistory.adapter?.itemCount ?: 0) >= 2 }
        val list = t.binding.recyclerHistory
        assertTrue(list.adapter!!.itemCount >= 2)
        frames(t, 1_000) { list.findViewHolderForAdapterPosition(1) != null }
        // Position 1 holds the older change, and restoring it brings back Taxi both in storage and
        // on screen.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        frames(t, 5_000) { runBlocking { repo.rows(id) }.firstOrNull()?.cellList?.get(3)?.source() == "Taxi" && notes(t) == listOf("Taxi") }
        assertEquals("Taxi", runBlocking { repo.rows(id) }.single().cellList[3].source())
        assertEquals(listOf("Taxi"), notes(t))
        val snapshots = { java.io.File(t.filesDir, "history/$id").list()!!.size }
        val before = snapshots()
        // Back with the drawer open closes the drawer and is expected to write exactly one more
        // snapshot file.
        t.onBackPressed()
        frames(t, 5_000) { !t.binding.historyDrawer.isDrawerOpen(Gravity.END) && snapshots() == before + 1 }
        assertEquals(before + 1, snapshots())
    }
}
