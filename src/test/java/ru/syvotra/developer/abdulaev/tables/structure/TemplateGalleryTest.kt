/*
 * Runs the template gallery of CreateCardActivity under Robolectric. Each action is checked both
 * in the adapter's dataSet and in the stored template list, which is read through repo inside
 * Steps.query. Screens opened from the gallery, and the gallery itself, hand their result to the
 * caller through Steps.returnResult before the caller is checked. The assertions rely on the
 * gallery starting with two templates, Earning then Expenses, in stored position order.
 */
package ru.syvotra.developer.abdulaev.tables.structure

import android.content.DialogInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.content.Intent
import android.net.Uri
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import ru.syvotra.developer.abdulaev.tables.sharing.Sharing
import android.view.View
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemDragListener
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.CreateCardActivity
import ru.syvotra.developer.abdulaev.tables.repo

@RunWith(RobolectricTestRunner::class)
class TemplateGalleryTest {

    /**
     * Empties androidx FileProvider's private static sCache by reflection before and after every
     * test, so entries cached in one test's application are not reused by the next.
     */
    @Before
    @After
    fun clean() {
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Clicks the named template row and waits up to 3 000 ms for the naming dialog tagged
     * setNameSample, which Steps.setName then fills in.
     */
    private fun tapTemplate(gallery: CreateCardActivity, name: String) {
        Steps.holder(gallery, name).performClick()
        Steps.idle(3_000) { gallery.supportFragmentManager.findFragmentByTag("setNameSample") != null }
    }

    // create a table from the "Expenses" template
    @Test
    fun createTableFromTemplate() {
        val (main, gallery) = Steps.openGallery()
        val page = Steps.query { repo.getPageList(true, false) }.first()
        // The card count before the template is used, so exactly one new card can be required
        // afterwards.
        val before = page.cards.size
        tapTemplate(gallery, "Expenses")
        Steps.setName(gallery, "setNameSample", "Trip")
        assertTrue(gallery.isFinishing)
        // The gallery has finished, and the card is looked for only after its result reaches main.
        Steps.returnResult(main, gallery)
        Steps.idle { Steps.query { repo.getPageList(true, false) }.first().cards.any { it.value!!.name == "Trip" } }
        // Sorted by position, the new card is expected first. Its refId is reloaded as a full card
        // so its columns, totals and rows can be counted.
        val cards = Steps.query { repo.getPageList(true, false) }.first().cards.map { it.value!! }.sortedBy { it.position }
        assertEquals(before + 1, cards.size)
        val trip = Steps.query { repo.getCard(cards[0].refId) }!!
        assertEquals("Trip", trip.name)
        assertEquals(page.refId, trip.pageId)
        assertEquals(6, trip.columns.size)
        assertEquals(3, trip.totals.size)
        assertEquals(0, trip.rows.size)
    }

    // a name with "/" is refused
    @Test
    fun invalidNameRefused() {
        val (_, gallery) = Steps.openGallery()
        tapTemplate(gallery, "Expenses")
        Steps.setName(gallery, "setNameSample", "a/b")
        assertEquals(gallery.getString(R.string.invalid_characters), ShadowToast.getTextOfLatestToast())
        // The toast shows and the gallery stays open, so no result is returned.
        assertTrue(!gallery.isFinishing)
    }

    // "+" opens the editor; renamed "Fuel log", a TEXT column added and saved -> at the top, and kept through another "+", a duplicate and a drag
    @Test
    fun newTemplate() {
        val (_, gallery) = Steps.openGallery()
        gallery.binding.addNewSample.performClick()
        val pref = Steps.editor(gallery)
        assertEquals(pref.getString(R.string.setting_sample), pref.binding.toolbarBinding.root.title.toString())
        // Renames through the name card, the toolbar edit action and the setNameElement dialog.
        // Back then leaves name editing before a text column is added.
        pref.cardBinding.nameCard.performClick()
        Steps.idle(500)
        Steps.tool(pref, R.id.edit)
        Steps.setName(pref, "setNameElement", "Fuel log")
        pref.onBackPressed()
        Steps.idle(500)
        Steps.tool(pref, R.id.addElement)
        Steps.popup(pref.getString(R.string.to_column))
        Steps.choose(pref.getString(R.string.text_column_name))
        Steps.close(pref, save = true)
        Steps.returnResult(gallery, pref)
        assertEquals("Fuel log", gallery.adapter.dataSet[0].name)
        // Checks the stored template, not the screen: the numeration column a new template starts
        // with, then the added text column. It is rerun after each later step.
        val kept = { assertEquals(listOf(ColumnType.NUMERATION, ColumnType.TEXT), Steps.sample("Fuel log")?.columns?.map { it.type }) }

        // A second editor closed without saving must leave Fuel log unchanged.
        gallery.binding.addNewSample.performClick()
        val second = Steps.editor(gallery)
        kept()
        Steps.close(second, save = false)
        Steps.returnResult(gallery, second)
        Steps.holder(gallery, "Expenses").findViewById<View>(R.id.sampleMenu)!!.performClick()
        Steps.popup(gallery.getString(R.string.duplicate))
        // There are now four rows: Fuel log, Earning, Expenses, Expenses (Copy).
        Steps.idle { gallery.adapter.itemCount == 4 }
        kept()
        // The drop point is 90% of the way down the third row, so the dragged row lands below that
        // row.
        val below = Steps.holder(gallery, gallery.adapter.dataSet[2].name).let { it.top + it.height * 0.9f }
        // Drags Earning's handle to that point; Earning and Expenses swap places and the copy
        // stays last.
        Start.drag(gallery.binding.recycler, Steps.holder(gallery, gallery.adapter.dataSet[1].name).findViewById(R.id.dragSample)!!, below)
        Steps.idle(3_000) { positions()[2] == "Earning" }
        assertEquals(listOf("Fuel log", "Expenses", "Earning", "Expenses (Copy)"), positions())
        kept()
        assertEquals(positions(), gallery.adapter.dataSet.map { it.name })
    }

    // duplicate "(Copy)" after the original, reorder by drag, delete
    @Test
    fun duplicateReorderDelete() {
        val (_, gallery) = Steps.openGallery()
        Steps.holder(gallery, "Expenses").findViewById<View>(R.id.sampleMenu)!!.performClick()
        Steps.popup(gallery.getString(R.string.duplicate))
        Steps.idle { Steps.sample("Expenses (Copy)") != null && gallery.adapter.itemCount == 3 }
        val copy = Steps.sample("Expenses (Copy)")!!
        assertEquals(Steps.sample("Expenses")!!.columns.size, copy.columns.size)
        // drop(1) skips Earning, which shows the copy sits directly after its original.
        assertEquals(listOf("Expenses", "Expenses (Copy)"), positions().drop(1))

        val first = gallery.adapter.dataSet[0]
        // Calls the drag listener directly, moving the first of three rows from index 0 to index
        // 2, which is expected to make it last. The cast is unchecked because the listener's type
        // argument is erased at runtime.
        @Suppress("UNCHECKED_CAST")
        (gallery.binding.recycler.dragListener as OnItemDragListener<Card>).onItemDropped(0, 2, first)
        Steps.idle { positions().last() == first.name }
        assertEquals(first.name, positions().last())

        Steps.holder(gallery, "Expenses (Copy)").findViewById<View>(R.id.sampleMenu)!!.performClick()
        Steps.popup(gallery.getString(R.string.delete))
        Steps.button(gallery, "delete_sample_wrong", DialogInterface.BUTTON_POSITIVE)
        Steps.idle { Steps.sample("Expenses (Copy)") == null }
        assertEquals(null, Steps.sample("Expenses (Copy)"))
        assertEquals(2, gallery.adapter.itemCount)
    }

    // "+" then Cancel in the editor -> the new template is removed again
    @Test
    fun newTemplateCancelled() {
        val (_, gallery) = Steps.openGallery()
        gallery.binding.addNewSample.performClick()
        val pref = Steps.editor(gallery)
        Steps.close(pref, save = false)
        Steps.returnResult(gallery, pref)
        // Cancelling removes the new_sample template that + created, leaving the two starting
        // templates.
        Steps.idle(3_000) { Steps.sample(gallery.getString(R.string.new_sample)) == null }
        assertEquals(null, Steps.sample(gallery.getString(R.string.new_sample)))
        assertEquals(2, positions().size)
        assertEquals(2, gallery.adapter.itemCount)
    }

    // Share sends the template as a source file that opens with its columns
    @Test
    fun shareTemplate() {
        val (_, gallery) = Steps.openGallery()
        Steps.holder(gallery, "Expenses").findViewById<View>(R.id.sampleMenu)!!.performClick()
        Steps.popup(gallery.getString(R.string.share))
        val app = shadowOf(gallery.application)
        Steps.idle { app.peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        // The chooser wraps the actual send intent in EXTRA_INTENT, and that intent's stream extra
        // must hold exactly one uri.
        val send = app.nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.single()
        // Opening the shared file back as a card must give the same name and the same column
        // names.
        val card = Sharing.openCard(gallery, uri)!!
        assertEquals("Expenses", card.name)
        assertEquals(Steps.sample("Expenses")!!.columns.map { it.name }, card.columns.map { it.name })
    }

    /**
     * Template names in stored position order, read fresh from repo on each call.
     */
    private fun positions() = Steps.query { repo.getSampleList() }.sortedBy { it.position }.map { it.name }
}
