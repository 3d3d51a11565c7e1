/*
 * Drives the main screen end to end under Robolectric and checks both what is drawn and what the
 * repository stores. Each test launches MainActivity through Start, waits for the current page's
 * RecyclerView to settle, then works tabs, popups, dialog fragments and the table screen. Helpers
 * chain: launch calls plates, plates scrolls every adapter position into view, and plateName and
 * plateTotals read those views through view bindings. Dialog helpers wait for a fragment tag
 * before pressing the positive button. The billing fake store and Firestore data are shared across
 * tests and are wiped around each one.
 */
package ru.syvotra.developer.abdulaev.tables.main

import android.app.Activity
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.activity.Splash
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.adapters.AdapterRow
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.database.samplePageId
import ru.syvotra.developer.abdulaev.tables.databinding.CardBinding
import ru.syvotra.developer.abdulaev.tables.databinding.TotalItemLayoutBinding
import ru.syvotra.developer.abdulaev.tables.fragments.PageFragment
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addRow
import ru.syvotra.developer.abdulaev.tables.model.ValueString
import ru.syvotra.developer.abdulaev.tables.repo

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * Runs both before and after every test, so data left by one test can neither leak into the
     * next nor survive the class.
     */
    @Before @After
    fun reset() {
        com.android.billingclient.api.FakeStore.clear()
        com.google.firebase.firestore.FirebaseFirestore.clearAllData()
    }

    /**
     * Returns an activity whose current page has already rendered its plates; the cast throws if
     * Start.launch ends on any other activity.
     */
    private fun launch(): MainActivity = (Start.launch() as MainActivity).also { plates(it) }

    /**
     * runBlocking lets the suspend repository call run on the test thread; tests index the result
     * by tab position, as in pages()[1].
     */
    private fun pages() = runBlocking { repo.getPageList(false, false) }

    /**
     * Loads every card of the page at pagePos through cardDao, then fetches each in full with
     * repo.getCard, failing on !! if one is missing, and orders them by ascending position.
     */
    private fun cards(pagePos: Int = 0) = runBlocking { repo.cardDao.getAllOf(pages()[pagePos].refId).map { repo.getCard(it.refId)!! }.sortedBy { it.position } }

    /**
     * Creates a card from the named sample through the view model, then polls until it appears and
     * returns its refId. Each extra string adds one row with that value in cell index 1. For
     * example, newTable(main, "T", "100", "200") yields two rows holding 100 and 200. When several
     * cards share the name, the first one found is returned.
     */
    private fun newTable(main: MainActivity, name: String, vararg sums: String, sample: String = "earning_sample_card"): String {
        main.viewModel.addNewCard(sample, name)
        var id: String? = null
        // Searches every page's LiveData value, skipping pages and cards whose value is still
        // null, so the new card is found whichever page it landed on.
        Start.idleUntil { id = main.viewModel.pageList.flatMap { it.value?.cards ?: emptyList() }.mapNotNull { it.value }.firstOrNull { it.name == name }?.refId; id != null }
        if (sums.isNotEmpty()) {
            val card = runBlocking { repo.getCard(id!!)!! }
            sums.forEach { card.addRow().cellList[1].setTypeValue(ValueString(it)) }
            runBlocking { repo.updateCard(card, false, true, false) }
        }
        // A short idle lets the UI redraw after the save before the caller looks at plates.
        Start.idleUntil(300)
        return id!!
    }

    /**
     * Looks up the page fragment by the "f" plus position tag; returns null when nothing is
     * attached under that tag or it is not a PageFragment.
     */
    private fun fragment(main: MainActivity, pos: Int = main.binding.viewPager.currentItem): PageFragment? =
        main.supportFragmentManager.findFragmentByTag("f$pos") as? PageFragment

    /**
     * Returns the item view of every plate on the page, in adapter order. It first waits up to 5 s
     * until the adapter reports zero items or has at least one laid-out child. A count of -1,
     * meaning no fragment or adapter yet, keeps it waiting. The list is empty when the adapter has
     * no items.
     */
    private fun plates(main: MainActivity, pos: Int = main.binding.viewPager.currentItem): List<View> {
        Start.idleUntil(5_000) {
            val f = fragment(main, pos)
            val n = f?.adapterCard?.itemCount ?: -1
            n == 0 || n > 0 && f!!.recycler!!.childCount > 0
        }
        // Gives pending layout passes time to finish before positions are read.
        Start.idleUntil(200)
        val f = fragment(main, pos)!!
        val r = f.recycler!!
        // RecyclerView only binds holders near the viewport, so each position is scrolled to and
        // its holder awaited before its view is taken.
        return (0 until f.adapterCard!!.itemCount).map { i ->
            r.scrollToPosition(i)
            Start.idleUntil(2_000) { r.findViewHolderForAdapterPosition(i) != null }
            r.findViewHolderForAdapterPosition(i)!!.itemView
        }
    }

    private fun plateName(v: View) = CardBinding.bind(v).nameCard.text.toString()

    /**
     * Reads the first total row of a plate, from the disable-scroll container when it has a child
     * and otherwise from the scroll container. Each child of totalValueContainer is searched for
     * its totalValue text, so the result has one string per value, such as ["300", "50", "250"].
     */
    private fun plateTotals(v: View): List<String> {
        val b = CardBinding.bind(v)
        val item = b.totalContainerDisableScroll.getChildAt(0) ?: b.totalContainerScroll.getChildAt(0)
        val values = TotalItemLayoutBinding.bind(item).totalValueContainer
        return (0 until values.childCount).map { find(values.getChildAt(it)) { t -> t.id == R.id.totalValue }!!.let { t -> (t as TextView).text.toString() } }
    }

    /**
     * Depth-first, pre-order search; returns the first view that matches, the root included, or
     * null when none does.
     */
    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /**
     * A long press on a tab opens its page popup; the idle lets it show before popup() reads it.
     */
    private fun longPressTab(main: MainActivity, pos: Int) {
        main.binding.tabs.getTabAt(pos)!!.view.performLongClick()
        Start.idleUntil(300)
    }

    /**
     * Uses the last popup window the shadow application recorded and clicks the parent of the text
     * matching label, where the row's click handling sits. It fails on !! if no such label is
     * shown.
     */
    private fun popup(label: String) {
        val content = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        find(content) { it is TextView && it.text.toString() == label }!!.let { (it.parent as View).performClick() }
        Start.idleUntil(500)
    }

    /**
     * Waits up to 3 s until the DialogFragment with this tag has built its dialog; the final cast
     * throws if that dialog is not an AlertDialog.
     */
    private fun dialog(main: FragmentActivity, tag: String): AlertDialog {
        Start.idleUntil(3_000) { (main.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog != null }
        return (main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
    }

    /**
     * Types into the name field of the tagged dialog and confirms; the same dialog tag serves
     * adding and renaming pages.
     */
    private fun setName(main: MainActivity, tag: String, name: String) {
        val d = dialog(main, tag)
        d.findViewById<EditText>(R.id.editTextSetName)!!.setText(name)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Start.idleUntil(500)
    }

    private fun confirm(main: FragmentActivity, tag: String) {
        dialog(main, tag).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Start.idleUntil(500)
    }

    /**
     * Tab titles left to right, matching tab and pager positions.
     */
    private fun tabNames(main: MainActivity) = (0 until main.binding.tabs.tabCount).map { main.binding.tabs.getTabAt(it)!!.text.toString() }

    @Test
    fun firstStartSeedsOnce() { // seeding, channels, second start seeds nothing
        val main = launch()
        // The first launch is flagged with the firstOpen extra.
        assertTrue(main.intent.getBooleanExtra("firstOpen", false))
        val lists = runBlocking { repo.hintListDB.all() }
        assertEquals(listOf(main.getString(R.string.expenses)), lists.map { it.listName })
        assertEquals(main.resources.getStringArray(R.array.array_expenses).toList(), lists[0].hints.map { it.value })
        val samples = runBlocking { repo.getSampleList() }
        assertEquals(setOf("earning_sample_card", "expenses_sample_card"), samples.map { it.refId }.toSet())
        assertTrue(samples.all { it.pageId == samplePageId && it.totals.size == 3 })
        // The two samples differ in column count: 5 for earning and 6 for expenses.
        assertEquals(5, samples.first { it.refId == "earning_sample_card" }.columns.size)
        assertEquals(6, samples.first { it.refId == "expenses_sample_card" }.columns.size)
        assertEquals(1, pages().size)
        assertEquals(listOf(main.getString(R.string.tables)), tabNames(main))
        // The first start registers three notification channels.
        assertEquals(3, main.getSystemService(NotificationManager::class.java)!!.notificationChannels.size)
        assertFalse(SharedPref.isFirstOpen)
        val count = SharedPref.openAppWithoutInterCount
        // The started flag is cleared so the second launch is handled as a new app start. After
        // it, the open counter must rise while hint lists, samples and pages stay at their seeded
        // counts.
        app.appStartedLD.value = false
        val again = Start.launch() as MainActivity
        plates(again)
        assertTrue(SharedPref.openAppWithoutInterCount > count)
        assertEquals(1, runBlocking { repo.hintListDB.all() }.size)
        assertEquals(lists[0].hints.size, runBlocking { repo.hintListDB.all() }[0].hints.size)
        assertEquals(2, runBlocking { repo.getSampleList() }.size)
        assertEquals(1, pages().size)
        assertEquals(listOf(main.getString(R.string.tables)), tabNames(again))
    }

    @Test
    fun updateFromVersion2KeepsPages() { // a database left by version 2 (the tables of its Database_Impl) opens as 6
        // Reads the Room implementation source from disk, relative to the working directory. The
        // regex captures each string literal passed to execSQL that begins with CREATE or INSERT,
        // and replays them to build the old tables.
        val schema2 = java.io.File("../src/main/java/ru/syvotra/developer/abdulaev/tables/database/Database_Impl.java").readText()
        android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("Database.db").apply { parentFile!!.mkdirs() }, null).use { db ->
            Regex("execSQL\\(\"((CREATE|INSERT)[^\"]*)\"\\)").findAll(schema2).forEach { db.execSQL(it.groupValues[1]) }
            // One page row with five values; the test passes only if this row survives the upgrade
            // and appears as a tab.
            db.execSQL("INSERT INTO Page VALUES ('Old page', 0, 'old', 0, 0)")
            // Setting the SQLite user_version to 2 makes the database open as an upgrade from that
            // version.
            db.version = 2
        }
        assertTrue("Old page" in tabNames(launch()))
    }

    @Test
    fun interstitialAtTheLimit() { // open count at the Remote Config limit -> interstitial wait, count reset, main reached
        // The counter is set before the fresh database so the launch starts already at the limit.
        SharedPref.openAppWithoutInterCount = 3
        Start.freshDatabase()
        val splash = Start.follow(Start.open(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))) as Splash
        Start.idleUntil { app.appStartedLD.value == true }
        assertEquals(0, SharedPref.openAppWithoutInterCount)
        // Right after startup no further activity has been started yet; the splash is still
        // waiting.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        // Advancing the main looper by 8 s runs the splash's delayed work, after which follow
        // reaches MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        val main = Start.follow(splash)
        assertTrue(main is MainActivity && !main.isFinishing)
    }

    /**
     * Adds rows through the toolbar button until index row exists; each click waits for the row
     * count to grow, so the loop ends. It then clicks the cell and waits for a new input layout
     * instance. The identity check keeps text from going into the layout of the previous cell.
     */
    private fun typeInCell(table: CardActivity, row: Int, column: Int, text: String) {
        while (table.viewModel.sortedRows.size <= row) {
            val n = table.viewModel.sortedRows.size
            table.toolbarHelper.binding.addRow.performClick()
            Start.idleUntil { table.viewModel.sortedRows.size > n }
        }
        val r = table.binding.recycler
        Start.idleUntil(3_000) { ((r.findViewHolderForAdapterPosition(row) as? AdapterRow.RowHolder)?.viewList?.size ?: 0) > column }
        val before = table.inputPlace.inputLayout
        (r.findViewHolderForAdapterPosition(row) as AdapterRow.RowHolder).viewList[column].performClick()
        Start.idleUntil(5_000) { table.inputPlace.inputLayout.let { it != null && it !== before } }
        (find(table.inputPlace.inputLayout!!.root) { it is EditText } as EditText).setText(text)
        Start.idleUntil(1_000)
    }

    @Test
    fun platesShowTablesWithTotals() { // empty text, plates by position, plate totals = table screen totals
        val main = launch()
        val empty = fragment(main)!!.requireView().findViewById<View>(R.id.emptyText)!!
        assertEquals(View.VISIBLE, empty.visibility)
        newTable(main, "A")
        newTable(main, "B")
        // Plates list the newest table first: B was created after A.
        assertEquals(listOf("B", "A"), plates(main).map { plateName(it) })
        Start.idleUntil(2_000) { fragment(main)!!.requireView().findViewById<View>(R.id.emptyText)!!.visibility == View.GONE }
        assertEquals(View.GONE, fragment(main)!!.requireView().findViewById<View>(R.id.emptyText)!!.visibility)
        plates(main)[0].findViewById<View>(R.id.all)!!.performClick()
        val table = Start.follow(main) as CardActivity
        Start.idleUntil { table.viewModel.rawCard != null && table.binding.progressBar.visibility == View.GONE }
        typeInCell(table, 0, 1, "100")
        typeInCell(table, 1, 1, "200")
        typeInCell(table, 1, 2, "50")
        // Column 1 sums to 100 + 200 = 300 and column 2 holds 50. The sample's third total shows
        // 250.
        Start.idleUntil(5_000) { plateTotals(table.cardBinding.root).firstOrNull() == "300" }
        val shown = plateTotals(table.cardBinding.root)
        assertEquals(listOf("300", "50", "250"), shown)
        // Up to four back presses close the open input and then the screen; no press is made once
        // the activity is finishing.
        repeat(4) { if (!table.isFinishing) { table.onBackPressed(); Start.idleUntil(500) } }
        assertTrue(table.isFinishing)
        // Robolectric does not deliver activity results by itself, so the cancel result is handed
        // to main to trigger its reload.
        shadowOf(main).receiveResult(Intent(main, CardActivity::class.java), Activity.RESULT_CANCELED, null)
        Start.idleUntil(5_000) { plateTotals(plates(main)[0]) == shown }
        assertEquals(shown, plateTotals(plates(main)[0]))
        // A second launch must show the same order and totals, read back from storage.
        app.appStartedLD.value = false
        val again = launch()
        assertEquals(listOf("B", "A"), plates(again).map { plateName(it) })
        assertEquals(shown, plateTotals(plates(again)[0]))
    }

    @Test
    fun returnSelectsPageOfTable() { // card_id extra, add_table action and broadcast select the page of the table
        val main = launch()
        main.binding.addPageButton.performClick()
        setName(main, "setNamePage", "Work")
        // Adding a page selects it, so the table created next is stored on page 1.
        Start.idleUntil { tabNames(main).size == 2 && main.viewModel.selectedPagePosition == 1 }
        val id = newTable(main, "T")
        val work = pages()[1].refId
        assertEquals(work, runBlocking { repo.cardJson(id) }!!.pageId)
        // A new MainActivity opened with a card_id extra must switch to the page holding that
        // card.
        val byCard = Start.open(Intent(main, MainActivity::class.java).putExtra("card_id", id)) as MainActivity
        Start.idleUntil(3_000) { byCard.binding.viewPager.currentItem == 1 }
        assertEquals(1, byCard.binding.viewPager.currentItem)
        val byPage = Start.open(Intent(main, MainActivity::class.java).setAction("add_table").putExtra("pageId", work)) as MainActivity
        Start.idleUntil(3_000) { byPage.binding.viewPager.currentItem == 1 }
        assertEquals(1, byPage.binding.viewPager.currentItem)
        main.binding.tabs.getTabAt(0)!!.select()
        Start.idleUntil(3_000) { main.binding.viewPager.currentItem == 0 }
        // The same add_table request as a local broadcast must move the already-running activity
        // to that page.
        LocalBroadcastManager.getInstance(main).sendBroadcast(Intent("add_table").putExtra("pageId", work))
        Start.idleUntil(3_000) { main.binding.viewPager.currentItem == 1 }
        assertEquals(1, main.binding.viewPager.currentItem)
        assertEquals(listOf("T"), plates(main, 1).map { plateName(it) })
    }

    @Test
    fun deleteInTableRemovesPlate() { // table screen delete -> result delete_card -> main reloads, plate gone
        val main = launch()
        newTable(main, "A")
        val id = newTable(main, "B")
        plates(main)[0].findViewById<View>(R.id.all)!!.performClick()
        val table = Start.follow(main) as CardActivity
        Start.idleUntil { table.viewModel.rawCard != null && table.binding.progressBar.visibility == View.GONE }
        table.binding.toolbarBinding.root.findViewById<View>(R.id.more_menu)!!.performClick()
        Start.idleUntil { table.supportFragmentManager.findFragmentByTag("table_more_menu") != null }
        (table.supportFragmentManager.findFragmentByTag("table_more_menu") as DialogFragment).requireView().findViewById<View>(R.id.delete)!!.performClick()
        confirm(table, "card_delete")
        Start.idleUntil { table.isFinishing }
        val result = shadowOf(table).resultIntent
        assertEquals("delete_card", result.action)
        // The card is already gone from storage before main receives the result, so main only has
        // to reload.
        assertNull(runBlocking { repo.cardJson(id) })
        shadowOf(main).receiveResult(Intent(main, CardActivity::class.java), shadowOf(table).resultCode, result)
        Start.idleUntil { fragment(main)?.adapterCard?.itemCount == 1 }
        assertEquals(listOf("A"), plates(main).map { plateName(it) })
    }

    @Test
    fun tapPlateOpensTable() { // intent card_id / CARD
        val main = launch()
        val id = newTable(main, "Trip")
        plates(main)[0].findViewById<View>(R.id.all)!!.performClick()
        // The tap starts CardActivity for a result, carrying the card id and the CARD category.
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(CardActivity::class.java.name, intent.component!!.className)
        assertEquals(id, intent.getStringExtra("card_id"))
        assertEquals("CARD", intent.getStringExtra("card_category"))
    }

    @Test
    fun managePages() { // add, duplicate, rename, move, delete
        val main = launch()
        assertEquals(1, tabNames(main).size)
        longPressTab(main, 0)
        // With a single page, delete is refused with a toast and the page stays.
        popup(main.getString(R.string.delete_page))
        assertEquals(main.getString(R.string.warning_about_deleting_single_page), ShadowToast.getTextOfLatestToast())
        main.binding.addPageButton.performClick()
        setName(main, "setNamePage", "Work")
        Start.idleUntil { tabNames(main).size == 2 }
        assertEquals(listOf(main.getString(R.string.tables), "Work"), pages().map { it.name })
        Start.idleUntil(3_000) { main.binding.tabs.selectedTabPosition == 1 }
        assertEquals(1, main.binding.tabs.selectedTabPosition)
        main.binding.addPageButton.performClick()
        // A duplicate page name is refused with a toast and the page count stays at 2.
        setName(main, "setNamePage", "Work")
        assertEquals(main.getString(R.string.tab_with_name_exists), ShadowToast.getTextOfLatestToast())
        assertEquals(2, pages().size)
        longPressTab(main, 1)
        // The last tab cannot move right.
        popup(main.getString(R.string.move_right))
        assertEquals(main.getString(R.string.moving_not_available), ShadowToast.getTextOfLatestToast())
        longPressTab(main, 1)
        popup(main.getString(R.string.rename))
        setName(main, "setNamePage", "Home")
        Start.idleUntil { pages().any { it.name == "Home" } }
        assertEquals("Home", tabNames(main)[1])
        longPressTab(main, 1)
        // Moving the second tab left puts it first, both in storage and among the tabs.
        popup(main.getString(R.string.move_left))
        Start.idleUntil { pages().first().name == "Home" }
        assertEquals(listOf("Home", main.getString(R.string.tables)), pages().map { it.name })
        Start.idleUntil(3_000) { tabNames(main).first() == "Home" }
        assertEquals(listOf("Home", main.getString(R.string.tables)), tabNames(main))
        val tableId = newTable(main, "T")
        val pageOfTable = runBlocking { repo.cardJson(tableId) }!!.pageId
        val pos = pages().indexOfFirst { it.refId == pageOfTable }
        longPressTab(main, pos)
        popup(main.getString(R.string.delete_page))
        confirm(main, "page_delete")
        Start.idleUntil { pages().size == 1 }
        assertEquals(1, pages().size)
        // Deleting a page also deletes its cards and their rows.
        assertNull(runBlocking { repo.cardJson(tableId) })
        assertTrue(runBlocking { repo.rows(tableId) }.isEmpty())
        Start.idleUntil(2_000) { main.binding.tabs.tabCount == 1 }
        assertEquals(1, main.binding.tabs.tabCount)
    }

    @Test
    fun platesFollowTheirPage() { // after moving and deleting pages each tab shows its own tables
        val main = launch()
        newTable(main, "T1")
        main.binding.addPageButton.performClick()
        setName(main, "setNamePage", "Work")
        Start.idleUntil { tabNames(main).size == 2 && main.viewModel.selectedPagePosition == 1 }
        newTable(main, "T2")
        assertEquals(listOf("T2"), plates(main, 1).map { plateName(it) })
        longPressTab(main, 1)
        // After the move, the tab at position 0 must list the moved page's table, T2, not the one
        // of the page that was there before.
        popup(main.getString(R.string.move_left))
        Start.idleUntil { pages().first().name == "Work" }
        Start.idleUntil(3_000) { main.binding.viewPager.currentItem == 0 && tabNames(main).first() == "Work" }
        assertEquals(listOf("Work", main.getString(R.string.tables)), tabNames(main))
        assertEquals(listOf("T2"), plates(main, 0).map { plateName(it) })
        main.binding.tabs.getTabAt(1)!!.select()
        Start.idleUntil(3_000) { main.binding.viewPager.currentItem == 1 }
        assertEquals(listOf("T1"), plates(main, 1).map { plateName(it) })
        // Deleting the first page drops T2 with it, and the remaining page still shows T1.
        longPressTab(main, 0)
        popup(main.getString(R.string.delete_page))
        confirm(main, "page_delete")
        Start.idleUntil { pages().size == 1 }
        Start.idleUntil(3_000) { main.binding.tabs.tabCount == 1 }
        assertEquals(listOf(main.getString(R.string.tables)), tabNames(main))
        assertEquals(listOf("T1"), plates(main, 0).map { plateName(it) })
    }
}
