/*
 * Drives CardActivity the way an outside app would, either with a zipped .acc file opened by an
 * ACTION_VIEW intent or with an intent that carries column names and value lists as extras.
 * openFile builds a card, zips it, launches it and waits for its rows to load. save presses the
 * toolbar Save and returns the intent that starts MainActivity. Each test then checks what reached
 * the loaded-tables page, the template store or the screen. FakeStore is cleared before and after
 * every test.
 */
package ru.syvotra.developer.abdulaev.tables.table

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.view.children
import com.android.billingclient.api.FakeStore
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
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.database.samplePageId
import ru.syvotra.developer.abdulaev.tables.database.earningCard
import ru.syvotra.developer.abdulaev.tables.database.PageDao
import ru.syvotra.developer.abdulaev.tables.helpers.ZipManager
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addRow
import ru.syvotra.developer.abdulaev.tables.model.ValueString
import ru.syvotra.developer.abdulaev.tables.repo
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OpenFromOutsideTest {

    @Before
    @After
    fun reset() = FakeStore.clear()

    /**
     * Lets Start.frames run for up to millis, 20 s by default. done defaults to a predicate that
     * is never true, so a call without one offers no early exit.
     */
    private fun idle(millis: Long = 20_000, done: () -> Boolean = { false }) = Start.frames(millis, done)

    /**
     * Returns the cards stored under PageDao.loadedCardsPageId. The tests read an empty result as
     * proof that nothing has been saved yet.
     */
    private fun loaded() = runBlocking { repo.cardDao.getAllOf(PageDao.loadedCardsPageId) }

    private fun openFile(pageId: String, vararg sums: String): CardActivity {
        // pageId decides the kind of file. The sample-page id used in templateFileStaysTemplate
        // brings up the template hint, while "page" gives a plain table.
        val card = earningCard(pageId, null, "Trip")
        // Each sum becomes one new row with its text in cell 1, so openFile("page", "100", "200")
        // yields two rows.
        sums.forEach { card.addRow().cellList[1].setTypeValue(ValueString(it)) }
        val file = File(RuntimeEnvironment.getApplication().filesDir, "Trip.acc")
        ZipManager.zipTable(card, file)
        // The zipped file's URI is opened with ACTION_VIEW aimed directly at CardActivity.
        val t = Start.launch(Intent(Intent.ACTION_VIEW, Uri.fromFile(file), RuntimeEnvironment.getApplication(), CardActivity::class.java)) as CardActivity
        // Waits until the card is parsed, the progress bar is gone and the row count equals the
        // number of sums, so callers can read sortedRows at once.
        idle { t.viewModel.rawCard != null && t.binding.progressBar.visibility == View.GONE && t.viewModel.sortedRows.size == sums.size }
        return t
    }

    private fun save(t: CardActivity): Intent {
        t.binding.toolbarBinding.save.performClick()
        val started = shadowOf(t.application)
        // peekNextStartedActivity leaves the intent queued, so the wait can poll it repeatedly.
        // nextStartedActivity below then removes and returns it.
        idle { started.peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        // Save must close the preview as well as start MainActivity.
        assertTrue(t.isFinishing)
        return started.nextStartedActivity
    }

    @Test
    fun sharedAccPreviewThenSave() { // .acc → preview with Save only → stored in loaded tables, main shows it
        val t = openFile("page", "100", "200")
        assertEquals("Trip", t.title.toString())
        assertEquals(listOf("100", "200"), t.viewModel.sortedRows.map { it.cellList[1].source() })
        // Of all the toolbar buttons, only Save may be visible in the preview.
        assertEquals(listOf(t.binding.toolbarBinding.save), t.binding.toolbarBinding.buttonsContainer.children.filter { it.visibility == View.VISIBLE }.toList())
        assertEquals(View.GONE, t.binding.sampleHint.visibility)
        // Opening alone stores nothing; the table reaches the loaded page only through Save.
        assertTrue(loaded().isEmpty())
        val next = save(t)
        // "add_table" is the action the saved table hands to MainActivity, whereas the template
        // case expects no action at all.
        assertEquals("add_table", next.action)
        val saved = loaded()
        assertEquals(listOf("Trip"), saved.map { it.name })
        assertEquals(2, runBlocking { repo.rows(saved[0].refId) }.size)
        // The returned intent is opened so the main screen can be checked for the new table on the
        // loaded page.
        val shown = Start.open(next) as MainActivity
        // Waits up to 5 s for the page with the loaded id to hold at least one card.
        idle(5_000) { shown.viewModel.pageList.mapNotNull { it.value }.any { it.refId == PageDao.loadedCardsPageId && it.cards.isNotEmpty() } }
        val page = shown.viewModel.pageList.mapNotNull { it.value }.first { it.refId == PageDao.loadedCardsPageId }
        assertEquals(listOf("Trip"), page.cards.mapNotNull { it.value?.name })
    }

    @Test
    fun templateFileStaysTemplate() { // template .acc: hint shown; Save adds a template, no table
        // samplePageId marks the zipped card as a template.
        val t = openFile(samplePageId, "5")
        assertEquals(View.VISIBLE, t.binding.sampleHint.visibility)
        val next = save(t)
        assertEquals(null, next.action)
        assertTrue(loaded().isEmpty())
        // Save writes the card to sampleDao instead of the loaded page.
        assertTrue(runBlocking { repo.sampleDao.getAll() }.any { it.name == "Trip" })
    }

    @Test
    fun earningsFromMyEarningApp() { // extras → new table in loaded tables with 2 rows and totals 300/50/250
        // Builds the table from extras instead of a file: five column titles, three total titles,
        // and one string list per data column.
        val intent = Intent(RuntimeEnvironment.getApplication(), CardActivity::class.java)
            .putExtra("name", "Shift").putExtra("id_name", "N").putExtra("sum_name", "S").putExtra("avans_name", "A")
            .putExtra("note_name", "Note").putExtra("date_name", "D").putExtra("total_sum_name", "TS")
            .putExtra("total_avans_name", "TA").putExtra("total_balance_name", "TB")
            .putStringArrayListExtra("sum_data", arrayListOf("100", "200"))
            .putStringArrayListExtra("avans_data", arrayListOf("50"))
            .putStringArrayListExtra("note_data", arrayListOf("a"))
            .putStringArrayListExtra("date_data", arrayListOf("1700000000000"))
        val t = Start.launch(intent) as CardActivity
        // The expected totals match the data: sums 100 + 200 = 300, the single advance is 50, and
        // 300 − 50 = 250.
        idle { t.viewModel.rawCard != null && t.viewModel.sortedRows.size == 2 && t.viewModel.rawCard!!.totals.map { it.value } == listOf("300", "50", "250") }
        assertEquals("Shift", t.title.toString())
        // Columns come out in the order N, S, A, Note, D, which puts sums in cell 1, notes in cell
        // 3 and dates in cell 4.
        assertEquals(listOf("N", "S", "A", "Note", "D"), t.viewModel.rawCard!!.columns.map { it.name })
        assertEquals(listOf("TS", "TA", "TB"), t.viewModel.rawCard!!.totals.map { it.title })
        assertEquals(listOf("300", "50", "250"), t.viewModel.rawCard!!.totals.map { it.value })
        // Nothing is clicked before this read, so the extras path must store the table as soon as
        // it opens.
        val saved = loaded()
        assertEquals(listOf("Shift"), saved.map { it.name })
        // Sorting by position keeps the check independent of the order in which repo.rows returns
        // rows.
        val rows = runBlocking { repo.rows(saved[0].refId) }.sortedBy { it.position }
        assertEquals(listOf("100", "200"), rows.map { it.cellList[1].source() })
        // avans_data, note_data and date_data hold one value each, so only the first row is
        // checked for them.
        assertEquals("a", rows[0].cellList[3].source())
        assertEquals("1700000000000", rows[0].cellList[4].source())
    }
}
