/*
 * Drives the main screen through its selection mode. Tables are created through the view model,
 * and long presses on plates select them. Options-menu items then rename, delete, copy, move, turn
 * into templates or change plate settings, and each result is checked both in the repository and
 * in the rendered plates. The helpers find the PageFragment under its "f"+position tag, wait for
 * its RecyclerView to bind, and scroll to each position so off-screen plates can be read. Stored
 * state is read through runBlocking repository calls, and the billing and Firestore fakes are
 * cleared around each test.
 */
package ru.syvotra.developer.abdulaev.tables.main

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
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
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.annotation.Config
import androidx.appcompat.widget.SwitchCompat
import ru.syvotra.developer.abdulaev.tables.activity.SettingActivity
import ru.syvotra.developer.abdulaev.tables.activity.PremiumActivity
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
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
class SelectionTest {

    @Before @After
    fun reset() {
        com.android.billingclient.api.FakeStore.clear()
        com.google.firebase.firestore.FirebaseFirestore.clearAllData()
    }

    /**
     * Waits for the current page's plates as well, so every test starts from a bound list.
     */
    private fun launch(): MainActivity = (Start.launch() as MainActivity).also { plates(it) }

    private fun pages() = runBlocking { repo.getPageList(false, false) }

    /**
     * Cards of the page at pagePos, each reloaded in full by refId and sorted by its stored
     * position; the page index follows the order of getPageList(false, false).
     */
    private fun cards(pagePos: Int = 0) = runBlocking { repo.cardDao.getAllOf(pages()[pagePos].refId).map { repo.getCard(it.refId)!! }.sortedBy { it.position } }

    /**
     * Creates a table from the given sample and waits until a card with that name appears on any
     * page of the view model; if names repeat, the first match is returned. Each entry of sums
     * adds one row whose second cell gets that text, and the card is then saved once. For example,
     * sums "1" gives a single row with cell 1 = "1".
     */
    private fun newTable(main: MainActivity, name: String, vararg sums: String, sample: String = "earning_sample_card"): String {
        main.viewModel.addNewCard(sample, name)
        var id: String? = null
        Start.idleUntil { id = main.viewModel.pageList.flatMap { it.value?.cards ?: emptyList() }.mapNotNull { it.value }.firstOrNull { it.name == name }?.refId; id != null }
        if (sums.isNotEmpty()) {
            val card = runBlocking { repo.getCard(id!!)!! }
            sums.forEach { card.addRow().cellList[1].setTypeValue(ValueString(it)) }
            runBlocking { repo.updateCard(card, false, true, false) }
        }
        // Short idle so the saved rows reach the plates before the caller reads them.
        Start.idleUntil(300)
        return id!!
    }

    /**
     * Null until the page at that position has been created under the "f"+position tag.
     */
    private fun fragment(main: MainActivity, pos: Int = main.binding.viewPager.currentItem): PageFragment? =
        main.supportFragmentManager.findFragmentByTag("f$pos") as? PageFragment

    /**
     * The wait ends when the adapter reports zero items or the recycler has laid out children; n
     * is -1 while the fragment or its adapter is missing, so the wait continues. Each position is
     * then scrolled to, because the recycler only binds views near the visible area.
     */
    private fun plates(main: MainActivity, pos: Int = main.binding.viewPager.currentItem): List<View> {
        Start.idleUntil(5_000) {
            val f = fragment(main, pos)
            val n = f?.adapterCard?.itemCount ?: -1
            n == 0 || n > 0 && f!!.recycler!!.childCount > 0
        }
        Start.idleUntil(200)
        val f = fragment(main, pos)!!
        val r = f.recycler!!
        return (0 until f.adapterCard!!.itemCount).map { i ->
            r.scrollToPosition(i)
            Start.idleUntil(2_000) { r.findViewHolderForAdapterPosition(i) != null }
            r.findViewHolderForAdapterPosition(i)!!.itemView
        }
    }

    /**
     * Scrolls to one position and returns its item view as currently bound; select re-fetches
     * through this before clicking, since a later scroll can rebind a view read earlier.
     */
    private fun plateAt(main: MainActivity, i: Int): View {
        val r = fragment(main)!!.recycler!!
        r.scrollToPosition(i)
        Start.idleUntil(2_000) { r.findViewHolderForAdapterPosition(i) != null }
        return r.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun plateName(v: View) = CardBinding.bind(v).nameCard.text.toString()

    /**
     * Reads the totals row from the first child of the non-scrolling totals container, falling
     * back to the scrolling one, then takes the totalValue text inside each value cell. It fails
     * on !! if neither container has a child.
     */
    private fun plateTotals(v: View): List<String> {
        val b = CardBinding.bind(v)
        val item = b.totalContainerDisableScroll.getChildAt(0) ?: b.totalContainerScroll.getChildAt(0)
        val values = TotalItemLayoutBinding.bind(item).totalValueContainer
        return (0 until values.childCount).map { find(values.getChildAt(it)) { t -> t.id == R.id.totalValue }!!.let { t -> (t as TextView).text.toString() } }
    }

    /**
     * Depth-first search that returns the first matching view, checking the root before its
     * children.
     */
    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun longPressTab(main: MainActivity, pos: Int) {
        main.binding.tabs.getTabAt(pos)!!.view.performLongClick()
        Start.idleUntil(300)
    }

    /**
     * Clicks the label's parent row in the latest popup window, not the TextView itself.
     */
    private fun popup(label: String) {
        val content = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        find(content) { it is TextView && it.text.toString() == label }!!.let { (it.parent as View).performClick() }
        Start.idleUntil(500)
    }

    /**
     * Waits up to 3 s for the DialogFragment with this tag to build its dialog; the cast fails if
     * that dialog is not an AlertDialog.
     */
    private fun dialog(main: MainActivity, tag: String): AlertDialog {
        Start.idleUntil(3_000) { (main.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog != null }
        return (main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
    }

    private fun setName(main: MainActivity, tag: String, name: String) {
        val d = dialog(main, tag)
        d.findViewById<EditText>(R.id.editTextSetName)!!.setText(name)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Start.idleUntil(500)
    }

    private fun confirm(main: MainActivity, tag: String) {
        dialog(main, tag).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Start.idleUntil(500)
    }

    private fun tabNames(main: MainActivity) = (0 until main.binding.tabs.tabCount).map { main.binding.tabs.getTabAt(it)!!.text.toString() }


    /**
     * For each name, reads the plates afresh, finds that name's index and long-presses the plate's
     * "all" view. A second long press on a selected plate deselects it, as selectAndReorder shows.
     * An unknown name gives index -1, whose view holder is never found, so the !! in plateAt
     * fails.
     */
    private fun select(main: MainActivity, vararg names: String) {
        names.forEach { n -> val i = plates(main).indexOfFirst { plateName(it) == n }; plateAt(main, i).findViewById<View>(R.id.all)!!.performLongClick(); Start.idleUntil(200) }
        Start.idleUntil(300)
    }

    private fun menu(main: MainActivity, id: Int) {
        // Calls the handler directly with a fake item, so no inflated menu is needed.
        main.onOptionsItemSelected(RoboMenuItem(id))
        Start.idleUntil(500)
    }

    /**
     * A is created first and gets one row holding "1"; newer tables list first, so the plates read
     * C, B, A.
     */
    private fun withThreeTables(): MainActivity {
        val main = launch()
        newTable(main, "A", "1")
        newTable(main, "B")
        newTable(main, "C")
        return main
    }

    @Test
    @Config(qualifiers = "h900dp") // all three plates in view, so the drag needs no scrolling
    fun selectAndReorder() { // long press selects, a drag started on the handle reorders, the order is stored
        val main = withThreeTables()
        assertEquals(listOf("C", "B", "A"), plates(main).map { plateName(it) })
        select(main, "C", "B")
        assertEquals(true, main.viewModel.isSelectMode.value)
        assertEquals(2, main.viewModel.selectedCards.size)
        // Once plates are selected, the drag handle of a plate is shown.
        assertEquals(View.VISIBLE, plateAt(main, 0).findViewById<View>(R.id.dragButton)!!.visibility)
        select(main, "B")
        assertEquals(listOf("C"), main.viewModel.selectedCards.mapNotNull { it.value?.name })
        // Moves C from position 0 to position 2; the stored positions are then renumbered to 0, 1,
        // 2.
        dragHandle(main, 0, 2)
        Start.idleUntil { cards().map { it.name } == listOf("B", "A", "C") }
        assertEquals(listOf("B", "A", "C"), cards().map { it.name })
        assertEquals(listOf(0, 1, 2), cards().map { it.position })
        menu(main, android.R.id.home)
        assertEquals(false, main.viewModel.isSelectMode.value)
        // Clearing appStartedLD before relaunching makes the new screen start over, so the order
        // asserted comes from the stored positions.
        app.appStartedLD.value = false
        assertEquals(listOf("B", "A", "C"), plates(Start.launch() as MainActivity).map { plateName(it) })
    }

    /** Drags plate [from] by its handle down to plate [to], as a finger on the list does. */
    private fun dragHandle(main: MainActivity, from: Int, to: Int) {
        // Lets pending main-looper work run for 500 ms before the plate positions are measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Drop point 90% down the target plate; for example, top 400 and height 200 give 580,
        // which lies inside that plate near its lower edge.
        val endY = plateAt(main, to).let { it.top + it.height * 0.9f }
        Start.drag(fragment(main)!!.recycler!!, plateAt(main, from).findViewById(R.id.dragButton)!!, endY)
    }

    @Test
    fun renameTable() { // selection -> rename dialog -> CardJson.name, plate
        val main = withThreeTables()
        select(main, "B")
        menu(main, R.id.rename)
        setName(main, "setNameCard", "B2")
        Start.idleUntil { cards().any { it.name == "B2" } }
        // The rename keeps the table in its place, and the selection ends.
        assertEquals(listOf("C", "B2", "A"), cards().map { it.name })
        assertEquals(listOf("C", "B2", "A"), plates(main).map { plateName(it) })
        assertEquals(false, main.viewModel.isSelectMode.value)
    }

    @Test
    fun deleteTables() { // confirm -> rows gone from DB, plates gone
        val main = withThreeTables()
        // The refId is taken before deletion, so the stored JSON and rows can be checked
        // afterward.
        val a = cards().first { it.name == "A" }.refId
        select(main, "A", "C")
        menu(main, R.id.deleteCard)
        confirm(main, "cards_delete")
        Start.idleUntil { cards().size == 1 }
        assertEquals(listOf("B"), cards().map { it.name })
        // Both the card JSON and the card's rows must be gone, not only the plate.
        assertNull(runBlocking { repo.cardJson(a) })
        assertTrue(runBlocking { repo.rows(a) }.isEmpty())
        assertEquals(listOf("B"), plates(main).map { plateName(it) })
        assertEquals(false, main.viewModel.isSelectMode.value)
    }

    @Test
    fun duplicateTable() { // copy with new refId and the same rows, after the original
        val main = withThreeTables()
        val a = cards().first { it.name == "A" }
        select(main, "A")
        menu(main, R.id.createCopy)
        Start.idleUntil { cards().size == 4 }
        // The copy is last in the stored order, named with the localized "copy" suffix, and has a
        // new refId.
        val copy = cards().last()
        assertEquals("A " + main.getString(R.string.the_copy), copy.name)
        assertTrue(copy.refId != a.refId)
        // Rows are compared by the source text of cell 1, which is the cell newTable fills.
        assertEquals(a.rows.map { it.cellList[1].source() }, copy.rows.map { it.cellList[1].source() })
        assertEquals(4, plates(main).size)
        assertEquals(false, main.viewModel.isSelectMode.value)
    }

    @Test
    fun moveTableToNextPage() { // edge toast; plate on the next tab, pageId of the table and its items, opens with its rows
        val main = withThreeTables()
        // Adds a second page named Work and goes back to tab 0, so A is moved from the first page.
        main.binding.addPageButton.performClick()
        setName(main, "setNamePage", "Work")
        Start.idleUntil { tabNames(main).size == 2 }
        main.binding.tabs.getTabAt(0)!!.select()
        Start.idleUntil(3_000) { main.viewModel.selectedPagePosition == 0 }
        select(main, "A")
        menu(main, R.id.moveCardLeft)
        // Moving left from page 0 is refused with a toast, and nothing is moved.
        assertEquals("Перемещение не возможно!", ShadowToast.getTextOfLatestToast())
        menu(main, R.id.moveCardRight)
        val work = pages()[1].refId
        Start.idleUntil { cards(1).size == 1 }
        val a = cards(1).single()
        assertEquals("A", a.name)
        assertEquals(work, a.pageId)
        assertEquals(1, a.rows.size)
        // The columns, rows and totals are all re-tagged with the new page's refId, not just the
        // card.
        assertTrue((a.columns + a.rows + a.totals).all { it.pageId == work })
        assertEquals(listOf("C", "B"), cards(0).map { it.name })
        // After the move, the selected tab follows the table to page 1.
        Start.idleUntil(3_000) { main.binding.tabs.selectedTabPosition == 1 }
        assertEquals(1, main.binding.tabs.selectedTabPosition)
        assertEquals(listOf("A"), plates(main, 1).map { plateName(it) })
        // Select mode is left first; the plain click on the plate then opens CardActivity with the
        // card_id extra.
        menu(main, android.R.id.home)
        plates(main, 1)[0].findViewById<View>(R.id.all)!!.performClick()
        val table = Start.follow(main) as CardActivity
        assertEquals(a.refId, table.intent.getStringExtra("card_id"))
        // Waits until the card is loaded, the progress bar is gone and the title is set, before
        // the rows are read.
        Start.idleUntil { table.viewModel.rawCard != null && table.binding.progressBar.visibility == View.GONE && table.title.toString() == "A" }
        assertEquals("A", table.title.toString())
        assertEquals(listOf("1"), table.viewModel.sortedRows.map { it.cellList[1].source() })
    }

    @Test
    fun makeTemplate() { // selected table -> template on the sample page, toast
        val main = withThreeTables()
        select(main, "A")
        menu(main, R.id.createSample)
        // The template list is expected to hold 3 entries once A's template is added, and the
        // template sits on samplePageId.
        Start.idleUntil { runBlocking { repo.getSampleList() }.size == 3 }
        val sample = runBlocking { repo.getSampleList() }.first { it.name == "A" }
        assertEquals(samplePageId, sample.pageId)
        assertEquals(main.getString(R.string.samples_created_msg), ShadowToast.getTextOfLatestToast())
        // Making a template leaves the page's own tables unchanged.
        assertEquals(3, cards().size)
    }

    @Test
    fun plateSettings() { // show totals off -> plate and CardJson pref
        val main = withThreeTables()
        val a = cards().first { it.name == "A" }.refId
        select(main, "A")
        menu(main, R.id.totalAmountPref)
        // The bottom sheet is waited on through its view, because its switches live in the
        // fragment view.
        Start.idleUntil { (main.supportFragmentManager.findFragmentByTag("total_amount_pref") as? DialogFragment)?.view != null }
        val sheet = main.supportFragmentManager.findFragmentByTag("total_amount_pref") as DialogFragment
        // Turning the switch off is stored only in A's cardPref; B keeps showing totals.
        sheet.requireView().findViewById<SwitchCompat>(R.id.switchShowTotalInfo)!!.performClick()
        Start.idleUntil { runBlocking { repo.getCard(a, false)!! }.cardPref.isShowTotalInfo.not() }
        assertFalse(runBlocking { repo.getCard(a, false)!! }.cardPref.isShowTotalInfo)
        assertTrue(runBlocking { repo.getCard(cards().first { it.name == "B" }.refId, false)!! }.cardPref.isShowTotalInfo)
        val plate = CardBinding.bind(plateAt(main, plates(main).indexOfFirst { plateName(it) == "A" }))
        // With totals hidden, A's fixed totals container is gone and the horizontal-scroll switch
        // is disabled.
        assertEquals(View.GONE, plate.totalContainerDisableScroll.visibility)
        assertFalse(sheet.requireView().findViewById<SwitchCompat>(R.id.switchEnableHorizontalScrollTotals)!!.isEnabled)
    }

    @Test
    fun menuItems() { // settings, feedback, premium
        val main = launch()
        menu(main, R.id.settings)
        // Settings is started for a result, so it is read from the for-result queue.
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)
        menu(main, R.id.feedback)
        val chooser = shadowOf(main).nextStartedActivity
        // The feedback intent is accepted either inside a chooser or on its own.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: chooser
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        menu(main, R.id.premium)
        assertEquals(PremiumActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
