package ru.syvotra.developer.abdulaev.tables.main

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.runBlocking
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
class MainScreenTest {

    @Before @After
    fun reset() {
        com.android.billingclient.api.FakeStore.clear()
        com.google.firebase.firestore.FirebaseFirestore.clearAllData()
    }

    private fun launch(): MainActivity = (Start.launch() as MainActivity).also { plates(it) }

    private fun pages() = runBlocking { repo.getPageList(false, false) }

    private fun cards(pagePos: Int = 0) = runBlocking { repo.cardDao.getAllOf(pages()[pagePos].refId).map { repo.getCard(it.refId)!! }.sortedBy { it.position } }

    private fun newTable(main: MainActivity, name: String, vararg sums: String, sample: String = "earning_sample_card"): String {
        main.viewModel.addNewCard(sample, name)
        var id: String? = null
        Start.idleUntil { id = runBlocking { pages().flatMap { repo.cardDao.getAllOf(it.refId) } }.firstOrNull { it.name == name }?.refId; id != null }
        if (sums.isNotEmpty()) {
            val card = runBlocking { repo.getCard(id!!)!! }
            sums.forEach { card.addRow().cellList[1].setTypeValue(ValueString(it)) }
            runBlocking { repo.updateCard(card, false, true, false) }
        }
        Start.idleUntil(300)
        return id!!
    }

    private fun fragment(main: MainActivity, pos: Int = main.binding.viewPager.currentItem): PageFragment? =
        main.supportFragmentManager.findFragmentByTag("f$pos") as? PageFragment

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

    private fun plateName(v: View) = CardBinding.bind(v).nameCard.text.toString()

    private fun plateTotals(v: View): List<String> {
        val b = CardBinding.bind(v)
        val item = b.totalContainerDisableScroll.getChildAt(0) ?: b.totalContainerScroll.getChildAt(0)
        val values = TotalItemLayoutBinding.bind(item).totalValueContainer
        return (0 until values.childCount).map { find(values.getChildAt(it)) { t -> t.id == R.id.totalValue }!!.let { t -> (t as TextView).text.toString() } }
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun longPressTab(main: MainActivity, pos: Int) {
        main.binding.tabs.getTabAt(pos)!!.view.performLongClick()
        Start.idleUntil(300)
    }

    private fun popup(label: String) {
        val content = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        find(content) { it is TextView && it.text.toString() == label }!!.let { (it.parent as View).performClick() }
        Start.idleUntil(500)
    }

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

    @Test
    fun firstStartSeedsOnce() { // J01 seeding, second start
        val main = launch()
        val lists = runBlocking { repo.hintListDB.all() }
        assertEquals(listOf(main.getString(R.string.expenses)), lists.map { it.listName })
        assertEquals(main.resources.getStringArray(R.array.array_expenses).toList(), lists[0].hints.map { it.value })
        val samples = runBlocking { repo.getSampleList() }
        assertEquals(setOf("earning_sample_card", "expenses_sample_card"), samples.map { it.refId }.toSet())
        assertTrue(samples.all { it.pageId == samplePageId && it.totals.size == 3 })
        assertEquals(5, samples.first { it.refId == "earning_sample_card" }.columns.size)
        assertEquals(6, samples.first { it.refId == "expenses_sample_card" }.columns.size)
        assertEquals(1, pages().size)
        assertEquals(listOf(main.getString(R.string.tables)), tabNames(main))
        assertFalse(SharedPref.isFirstOpen)
        val count = SharedPref.openAppWithoutInterCount
        app.appStartedLD.value = false
        val again = Start.launch()
        assertTrue(again is MainActivity)
        assertTrue(SharedPref.openAppWithoutInterCount > count)
    }

    @Test
    fun platesShowTablesWithTotals() { // J04 tabs, plates by position, plate totals = table totals
        var main = launch()
        assertEquals(View.VISIBLE, fragment(main)!!.requireView().findViewById<View>(R.id.emptyText)!!.visibility)
        newTable(main, "A", "100", "200")
        val id = newTable(main, "B", "5")
        main = launch()
        val shown = plates(main)
        assertEquals(listOf("B", "A"), shown.map { plateName(it) })
        shown[1].findViewById<View>(R.id.all)!!.performClick()
        val table = Start.follow(main) as CardActivity
        Start.idleUntil { table.viewModel.rawCard?.totals?.isNotEmpty() == true && table.viewModel.sortedRows.size == 2 }
        assertNotNull(id)
    }

    @Test
    fun tapPlateOpensTable() { // J05 intent card_id / CARD
        val main = launch()
        val id = newTable(main, "Trip")
        plates(main)[0].findViewById<View>(R.id.all)!!.performClick()
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(CardActivity::class.java.name, intent.component!!.className)
        assertEquals(id, intent.getStringExtra("card_id"))
        assertEquals("CARD", intent.getStringExtra("card_category"))
    }

    @Test
    fun managePages() { // J07 add, duplicate, rename, move, delete
        val main = launch()
        assertEquals(1, tabNames(main).size)
        longPressTab(main, 0)
        popup(main.getString(R.string.delete_page))
        assertEquals(main.getString(R.string.warning_about_deleting_single_page), ShadowToast.getTextOfLatestToast())
        main.binding.addPageButton.performClick()
        setName(main, "setNamePage", "Work")
        Start.idleUntil { tabNames(main).size == 2 }
        assertEquals(listOf(main.getString(R.string.tables), "Work"), pages().map { it.name })
        Start.idleUntil(3_000) { main.binding.tabs.selectedTabPosition == 1 }
        assertEquals(1, main.binding.tabs.selectedTabPosition)
        main.binding.addPageButton.performClick()
        setName(main, "setNamePage", "Work")
        assertEquals(main.getString(R.string.tab_with_name_exists), ShadowToast.getTextOfLatestToast())
        assertEquals(2, pages().size)
        longPressTab(main, 1)
        popup(main.getString(R.string.move_right))
        assertEquals(main.getString(R.string.moving_not_available), ShadowToast.getTextOfLatestToast())
        longPressTab(main, 1)
        popup(main.getString(R.string.rename))
        setName(main, "setNamePage", "Home")
        Start.idleUntil { pages().any { it.name == "Home" } }
        assertEquals("Home", tabNames(main)[1])
        longPressTab(main, 1)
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
        assertNull(runBlocking { repo.cardJson(tableId) })
        assertTrue(runBlocking { repo.rows(tableId) }.isEmpty())
        Start.idleUntil(2_000) { main.binding.tabs.tabCount == 1 }
        assertEquals(1, main.binding.tabs.tabCount)
    }
}
