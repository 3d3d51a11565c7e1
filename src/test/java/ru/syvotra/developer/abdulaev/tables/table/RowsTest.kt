/*
 * Exercises row and cell editing in CardActivity through synthesized touches and toolbar clicks,
 * then checks both what the screen shows and what repo stores. table() creates a "Trip" card from
 * the expenses sample on the main screen, adds rows with the given notes in cell 4, saves the card
 * and opens it. The other helpers build long presses, drags and swipes as MotionEvents, pick popup
 * entries and dialogs, and read the totals plate. Because list updates and database writes finish
 * later, each gesture is followed by a wait on a condition. Every test ends by comparing stored
 * rows ordered by position.
 */
package ru.syvotra.developer.abdulaev.tables.table

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.graphics.Typeface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.databinding.TotalItemLayoutBinding
import ru.syvotra.developer.abdulaev.tables.databinding.TotalItemValueBinding
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.pictureFile
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addColumn
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addRow
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.model.Row
import ru.syvotra.developer.abdulaev.tables.model.ValueImage
import ru.syvotra.developer.abdulaev.tables.model.ValueString
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel.SelectMode
import java.io.ByteArrayInputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RowsTest {

    /**
     * Holds the card refId set by table(). stored() and storedTotals() read this card, so table()
     * must run first in each test.
     */
    private lateinit var id: String

    /**
     * Same wait helper with a 10 s default, and done again defaults to never true.
     */
    private fun idle(millis: Long = 10_000, done: () -> Boolean = { false }) = Start.frames(millis, done)

    private fun table(vararg notes: String, setup: (Card) -> Unit = {}): CardActivity {
        val main = Start.launch() as MainActivity
        // Creates the card from the sample named expenses_sample_card and gives it the title Trip.
        main.viewModel.addNewCard("expenses_sample_card", "Trip")
        var found: String? = null
        // Polls until a card named Trip appears on any page and the all button exists, which the
        // click below needs.
        Start.idleUntil { found = main.viewModel.pageList.flatMap { it.value?.cards.orEmpty() }.mapNotNull { it.value }.firstOrNull { it.name == "Trip" }?.refId; found != null && main.findViewById<View>(R.id.all) != null }
        id = found!!
        val card = runBlocking { repo.getCard(id)!! }
        // setup runs before the notes are added, so any rows it creates come first;
        // copyCutPasteCell relies on this to put its Food row at index 0.
        setup(card)
        // Each note gets a new row with its text in cell 4, the column that notes(), storedNotes()
        // and selected() read.
        notes.forEach { card.addRow().cellList[4].setTypeValue(ValueString(it)) }
        runBlocking { repo.updateCard(card, true, true, false) }
        // Pauses Robolectric's Choreographer before the card screen opens, so frame callbacks wait
        // for the test's clock advances instead of running at once.
        ShadowChoreographer.setPaused(true)
        main.findViewById<View>(R.id.all)!!.performClick()
        val a = Start.follow(main) as CardActivity
        // The card counts as ready once it is loaded, the progress bar is gone, and the first five
        // rows, or all of them if there are fewer, have cell views attached to the window.
        idle { a.viewModel.rawCard != null && a.binding.progressBar.visibility == View.GONE && a.viewModel.sortedRows.take(5).all { shownRow(it) } }
        return a
    }

    /**
     * Any exception while reaching the cell view counts as not shown.
     */
    private fun shownRow(row: Row) = runCatching { row.cellList[0].elementView.isAttachedToWindow }.getOrDefault(false)

    /**
     * row is an index into the displayed order, sortedRows, not the stored position.
     */
    private fun cellView(a: CardActivity, row: Int, col: Int) = a.viewModel.sortedRows[row].cellList[col].elementView

    private fun shown(a: CardActivity, row: Int, col: Int) = (cellView(a, row, col) as TextView).text.toString()

    private fun tap(a: CardActivity, row: Int, col: Int = 1) {
        cellView(a, row, col).performClick()
        idle(1_500)
    }

    /**
     * Returns the saved rows sorted by position, so list index i is the i-th stored row.
     */
    private fun stored(): List<Row> = runBlocking { repo.rows(id) }.sortedBy { it.position }

    private fun storedNotes() = stored().map { it.cellList[4].source() }

    private fun notes(a: CardActivity) = a.viewModel.sortedRows.map { it.cellList[4].source() }

    /**
     * Returns the selected notes in display order, regardless of the order in which the rows were
     * tapped.
     */
    private fun selected(a: CardActivity) = a.viewModel.sortedRows.filter { it in a.viewModel.selectedRows }.map { it.cellList[4].source() }

    private fun tool(a: CardActivity, view: View) {
        view.performClick()
        idle(1_500)
    }

    /**
     * Builds one event at the view's centre in window coordinates, shifted by dy, and sends it
     * through the decor view so parent views see it as they would a real touch. Every event of one
     * gesture must share the same down time.
     */
    private fun touch(a: CardActivity, view: View, action: Int, down: Long, dy: Float = 0f) {
        val loc = IntArray(2).also { view.getLocationInWindow(it) }
        val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, loc[0] + view.width / 2f, loc[1] + view.height / 2f + dy, 0)
        a.window.decorView.dispatchTouchEvent(e)
        e.recycle()
    }

    /**
     * Holds cell 1 for 700 ms of looper time, longer than the platform long-press timeout, before
     * lifting. The tests expect this to enter row selection mode.
     */
    private fun longPress(a: CardActivity, row: Int) {
        val view = cellView(a, row, 1)
        val down = SystemClock.uptimeMillis()
        touch(a, view, MotionEvent.ACTION_DOWN, down)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        touch(a, view, MotionEvent.ACTION_UP, down)
        idle(1_500)
    }

    /**
     * Moves in 20 steps of distance/20 each, one 16 ms frame apart, so the list sees one
     * continuous drag; a negative distance moves up. For -300 the offsets run -15, -30 … -300, and
     * the UP event lands at the full distance.
     */
    private fun drag(a: CardActivity, distance: Int) {
        val view = a.binding.recycler
        val down = SystemClock.uptimeMillis()
        touch(a, view, MotionEvent.ACTION_DOWN, down)
        for (step in 1..20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            touch(a, view, MotionEvent.ACTION_MOVE, down, distance * step / 20f)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        touch(a, view, MotionEvent.ACTION_UP, down, distance.toFloat())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * Waits for the popup, finds the entry whose text equals label and clicks that entry's parent
     * view. The !! fails the test when no entry matches.
     */
    private fun popup(label: String) {
        idle(500)
        val content = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        find(content) { it is TextView && it.text.toString() == label }!!.let { (it.parent as View).performClick() }
        idle(1_500)
    }

    /**
     * Searches depth-first, checking the view itself before its children, and returns the first
     * match.
     */
    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /**
     * Waits up to 10 s for the DialogFragment with this tag to be showing, then returns its
     * dialog.
     */
    private fun dialog(a: CardActivity, tag: String): android.app.Dialog {
        idle(10_000) { (a.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        return (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!
    }

    /**
     * Reads the first total's values in order. The plate is taken from whichever container has
     * children, checking the non-scrolling one first.
     */
    private fun plate(a: CardActivity): List<String> {
        val container = a.cardBinding.totalContainerDisableScroll.takeIf { it.childCount > 0 } ?: a.cardBinding.totalContainerScroll
        val values = TotalItemLayoutBinding.bind(container.getChildAt(0)).totalValueContainer
        return (0 until values.childCount).map { TotalItemValueBinding.bind(values.getChildAt(it)).totalValue.text.toString() }
    }

    /**
     * Returns the totals stored with the card, in the same order as plate().
     */
    private fun storedTotals() = runBlocking { repo.getCard(id)!! }.totals.map { it.value }

    /**
     * Taps the cell to open the input bar and types into its first EditText. It then clicks the
     * last child of the bar's first LinearLayout; the totals test expects the typed value to be
     * committed by this.
     */
    private fun type(a: CardActivity, row: Int, col: Int, text: String) {
        tap(a, row, col)
        (find(a.binding.inputContainer) { it is EditText } as EditText).setText(text)
        idle(1_000)
        val bar = a.binding.inputContainer.getChildAt(0) as LinearLayout
        bar.getChildAt(bar.childCount - 1).performClick()
        idle(1_000)
    }

    @Test
    fun longPressSelectDeleteRowsAbove() { // long press → row mode; select row 3; Delete → rows above
        val a = table("r1", "r2", "r3", "r4", "r5")
        longPress(a, 2)
        assertEquals(SelectMode.ROW, a.viewModel.selectMode())
        assertEquals(View.VISIBLE, a.toolbarHelper.binding.deleteElement.visibility)
        // In row mode a tap toggles the row's selection instead of editing the cell.
        tap(a, 2)
        assertEquals(listOf("r3"), selected(a))
        tool(a, a.toolbarHelper.binding.deleteElement)
        popup(a.getString(R.string.delete_rows_above))
        idle(10_000) { storedNotes().size == 3 }
        assertEquals(listOf("r3", "r4", "r5"), storedNotes())
        assertEquals(listOf("r3", "r4", "r5"), notes(a))
        assertEquals(SelectMode.NONE, a.viewModel.selectMode())
    }

    @Test
    fun toggleDuplicateDeleteBelowAndAll() { // taps toggle rows, duplicate, delete rows below, delete of several rows
        val a = table("r1", "r2", "r3")
        longPress(a, 0)
        tap(a, 0)
        // r1 and r3 are now selected. Tapping r3 again unselects it, and then r2 is added.
        tap(a, 2)
        assertEquals(listOf("r1", "r3"), selected(a))
        tap(a, 2)
        assertEquals(listOf("r1"), selected(a))
        tap(a, 1)
        // Duplicates are appended at the end in display order: r1, r2, r3 followed by r1, r2.
        tool(a, a.toolbarHelper.binding.duplicateRows)
        idle(10_000) { storedNotes().size == 5 }
        assertEquals(listOf("r1", "r2", "r3", "r1", "r2"), storedNotes())
        assertEquals(SelectMode.NONE, a.viewModel.selectMode())
        assertEquals(5, a.viewModel.sortedRows.size)
        longPress(a, 1)
        tap(a, 1)
        tool(a, a.toolbarHelper.binding.deleteElement)
        // With r2 (row 1) selected, the rows below it go and r2 stays, leaving r1, r2.
        popup(a.getString(R.string.delete_rows_below))
        idle(10_000) { storedNotes().size == 2 }
        assertEquals(listOf("r1", "r2"), storedNotes())
        longPress(a, 0)
        tap(a, 0)
        tap(a, 1)
        // With both rows selected, this test deletes them without choosing anything from a popup.
        tool(a, a.toolbarHelper.binding.deleteElement)
        idle(10_000) { storedNotes().isEmpty() }
        assertEquals(emptyList<String>(), storedNotes())
        assertEquals(0, a.viewModel.sortedRows.size)
    }

    @Test
    fun unselectLastRowAndBackLeaveRowMode() { // deselecting the last row or Back ends row mode
        val a = table("r1", "r2")
        longPress(a, 0)
        // Unselecting the only selected row leaves row mode by itself.
        tap(a, 0)
        tap(a, 0)
        assertEquals(emptyList<String>(), selected(a))
        assertEquals(SelectMode.NONE, a.viewModel.selectMode())
        longPress(a, 1)
        tap(a, 1)
        // Back clears the selection and row mode as well.
        a.onBackPressed()
        idle(1_000)
        assertEquals(SelectMode.NONE, a.viewModel.selectMode())
        assertEquals(emptyList<String>(), selected(a))
        // Outside row mode, a tap selects a single cell instead.
        tap(a, 1, 4)
        assertEquals(SelectMode.CELL, a.viewModel.selectMode())
        // None of these mode changes touch stored data.
        assertEquals(listOf("r1", "r2"), storedNotes())
    }

    @Test
    fun copyCutPasteCell() { // copy "Food" into another row, cut a note and paste it; no paste into another type
        // Rows are: row 0 with Food in cell 3 (from setup), row 1 with note x, and row 2 with an
        // empty note.
        val a = table("x", "") { it.addRow().cellList[3].setTypeValue(ValueString("Food")) }
        tap(a, 0, 3)
        tool(a, a.toolbarHelper.binding.copy)
        tap(a, 2, 3)
        // The Food copied from (0,3) is pasted into (2,3).
        tool(a, a.toolbarHelper.binding.paste)
        assertEquals("Food", shown(a, 2, 3))
        tap(a, 1, 4)
        // Cut empties the source cell on screen at once.
        tool(a, a.toolbarHelper.binding.cut)
        assertEquals("", shown(a, 1, 4))
        tap(a, 2, 4)
        tool(a, a.toolbarHelper.binding.paste)
        assertEquals("x", shown(a, 2, 4))
        // Cell 1 has a different type from cell 4, so paste shows the disabled tint and clicking
        // it leaves the cell empty.
        tap(a, 2, 1)
        assertEquals(a.getColor(R.color.colorIconItemMenuDisabled), a.toolbarHelper.binding.paste.imageTintList!!.defaultColor)
        tool(a, a.toolbarHelper.binding.paste)
        assertEquals("", shown(a, 2, 1))
        // Waits for the moved x to reach storage before the final reads.
        idle(10_000) { stored()[2].cellList[4].source() == "x" }
        assertEquals(listOf("Food", "", "Food"), stored().map { it.cellList[3].source() })
        assertEquals(listOf("", "", "x"), storedNotes())
        assertEquals("", stored()[2].cellList[1].source())
    }

    @Test
    fun copyCutPasteRows() { // copy a row and paste it, cut a row and paste it at the end
        val a = table("r1", "r2")
        longPress(a, 0)
        tap(a, 0)
        tool(a, a.toolbarHelper.binding.copy)
        // The pasted copy goes to the end, not after the selected row.
        tool(a, a.toolbarHelper.binding.paste)
        idle(10_000) { storedNotes().size == 3 }
        assertEquals(listOf("r1", "r2", "r1"), storedNotes())
        assertEquals(listOf("r1", "r2", "r1"), notes(a))
        longPress(a, 1)
        tap(a, 1)
        // Cut removes r2 from storage at once.
        tool(a, a.toolbarHelper.binding.cut)
        idle(10_000) { storedNotes().size == 2 }
        assertEquals(listOf("r1", "r1"), storedNotes())
        longPress(a, 0)
        tap(a, 0)
        // Even with row 0 selected, paste appends the cut r2 at the end.
        tool(a, a.toolbarHelper.binding.paste)
        idle(10_000) { storedNotes().size == 3 }
        assertEquals(listOf("r1", "r1", "r2"), storedNotes())
        // Every stored row has its own refId, so pasted rows are new rows.
        assertEquals(3, stored().map { it.refId }.toSet().size)
    }

    @Test
    fun formatRowsAndCell() { // bold on two rows, bigger text (12 → 13) on one cell: shown and saved
        val a = table("r1", "r2", "r3")
        longPress(a, 0)
        tap(a, 0)
        tap(a, 1)
        // One format dialog applies bold to both selected rows, while row 2 keeps its style.
        tool(a, a.toolbarHelper.binding.elementFormat)
        dialog(a, "dialogTextPref").findViewById<View>(R.id.boldButton)!!.performClick()
        idle(1_500)
        fun bold(row: Int) = (cellView(a, row, 4) as TextView).let { it.typeface?.style == Typeface.BOLD }
        assertTrue(bold(0))
        assertTrue(bold(1))
        assertFalse(bold(2))
        idle(10_000) { stored()[1].cellList[4].pref.isBold }
        assertEquals(listOf(true, true, false), stored().map { it.cellList[4].pref.isBold })
        (a.supportFragmentManager.findFragmentByTag("dialogTextPref") as DialogFragment).dismiss()
        // The dialog is dismissed and Back leaves row mode before a single cell is formatted.
        a.onBackPressed()
        idle(1_000)
        tap(a, 2, 4)
        tool(a, a.toolbarHelper.binding.elementFormat)
        dialog(a, "dialogTextPref").findViewById<View>(R.id.textSizeUp)!!.performClick()
        idle(1_500)
        // textSize is in pixels, so the expected 13 is scaled: 13 × scaledDensity.
        assertEquals(13f * a.resources.displayMetrics.scaledDensity, (cellView(a, 2, 4) as TextView).textSize, 0.01f)
        idle(10_000) { stored()[2].cellList[4].pref.textSize == 13 }
        assertEquals(listOf(12, 12, 13), stored().map { it.cellList[4].pref.textSize })
        // Cell 3 keeps 14 in every row, so the size change stayed inside the tapped cell.
        assertEquals(listOf(14, 14, 14), stored().map { it.cellList[3].pref.textSize })
    }

    @Test
    fun totalsFollowRows() { // Earning 100, Expense 30 → 100 / 30 / 70 on the plate and in TotalJson; duplicate → 200 / 60 / 140; delete all → 0
        val a = table()
        // Starts from an empty table and adds one row with the FAB.
        a.binding.fbAddRow.performClick()
        idle { a.viewModel.sortedRows.size == 1 && shownRow(a.viewModel.sortedRows[0]) }
        // Column 1 is Earning and column 2 is Expense, so the plate should read 100 / 30 / 70, the
        // third total being 100 − 30.
        type(a, 0, 1, "100")
        type(a, 0, 2, "30")
        idle(10_000) { plate(a) == listOf("100", "30", "70") }
        assertEquals(listOf("100", "30", "70"), plate(a))
        idle(10_000) { storedTotals() == listOf("100", "30", "70") }
        assertEquals(listOf("100", "30", "70"), storedTotals())
        longPress(a, 0)
        tap(a, 0)
        // Duplicating the only row doubles every total to 200 / 60 / 140.
        tool(a, a.toolbarHelper.binding.duplicateRows)
        idle(10_000) { plate(a) == listOf("200", "60", "140") }
        assertEquals(listOf("200", "60", "140"), plate(a))
        longPress(a, 0)
        tap(a, 0)
        tap(a, 1)
        // Deleting both rows drops every total to 0, both on screen and in storage.
        tool(a, a.toolbarHelper.binding.deleteElement)
        idle(10_000) { plate(a) == listOf("0", "0", "0") }
        assertEquals(listOf("0", "0", "0"), plate(a))
        idle(10_000) { storedTotals() == listOf("0", "0", "0") }
        assertEquals(listOf("0", "0", "0"), storedTotals())
    }

    @Test
    fun galleryImagesViewAndRemove() { // two gallery pictures → files + names in the cell; full-screen view; swipe removes one
        // Setup adds an image column, which the test reaches at index 6, and one empty row.
        val a = table { it.addColumn(ColumnType.IMAGE, "Photo"); it.addRow() }
        val uris = listOf(Uri.parse("content://gallery/1"), Uri.parse("content://gallery/2"))
        // Each content URI returns a short byte stream, enough for the cell to copy it into a
        // picture file.
        uris.forEach { shadowOf(a.contentResolver).registerInputStream(it, ByteArrayInputStream("picture $it".toByteArray())) }
        tap(a, 0, 6)
        var d = dialog(a, "dialogEditCell") as AlertDialog
        d.findViewById<View>(R.id.imagePickButton)!!.performClick()
        idle(1_000)
        // The pick button starts a chooser for a result. Replying with both URIs in one ClipData
        // gives the dialog two pictures at once.
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, request.intent.action)
        val data = Intent().apply { clipData = ClipData.newRawUri("", uris[0]).apply { addItem(ClipData.Item(uris[1])) } }
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, data)
        idle(10_000) { (d.findViewById<RecyclerView>(R.id.imagesRecycler)!!.adapter?.itemCount ?: 0) == 2 }
        // The positive button commits the pictures, and the cell then stores JSON that
        // ValueImage.fromJson reads back into file names.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(10_000) { stored()[0].cellList[6].source().isNotEmpty() }
        val names = ValueImage.fromJson(stored()[0].cellList[6].source()).nameList
        assertEquals(2, names.size)
        assertTrue(names.all { pictureFile(it).isFile })
        // The cell shows the first picture's absolute path as its display value.
        assertEquals(pictureFile(names[0]).absolutePath, a.viewModel.sortedRows[0].cellList[6].displayValue)

        tap(a, 0, 6)
        d = dialog(a, "dialogEditCell") as AlertDialog
        val images = d.findViewById<RecyclerView>(R.id.imagesRecycler)!!
        // Tapping the first thumbnail's first child opens a dialog that holds a ViewPager2.
        idle(10_000) { images.findViewHolderForAdapterPosition(0) != null }
        ((images.findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup).getChildAt(0)).performClick()
        idle(1_000)
        val viewer = ShadowDialog.getLatestDialog()
        assertTrue(viewer.isShowing)
        assertTrue(find(viewer.window!!.decorView) { it is ViewPager2 } != null)
        viewer.dismiss()
        idle(500)
        val item = images.findViewHolderForAdapterPosition(0)!!.itemView
        val loc = IntArray(2).also { item.getLocationInWindow(it) }
        val down = SystemClock.uptimeMillis()
        // Builds events the same way as touch(), but sends them to the edit dialog's window.
        fun swipe(action: Int, dy: Float) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, loc[0] + item.width / 2f, loc[1] + item.height / 2f + dy, 0)
            .also { d.window!!.decorView.dispatchTouchEvent(it); it.recycle() }
        swipe(MotionEvent.ACTION_DOWN, 0f)
        // Moves up by 1.5 item heights over 10 frames.
        for (step in 1..10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            swipe(MotionEvent.ACTION_MOVE, -item.height * 1.5f * step / 10f)
        }
        swipe(MotionEvent.ACTION_UP, -item.height * 1.5f)
        idle(10_000) { images.adapter!!.itemCount == 1 }
        assertEquals(1, images.adapter!!.itemCount)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Only the second picture's name remains once the first is swiped away.
        idle(10_000) { ValueImage.fromJson(stored()[0].cellList[6].source()).nameList.size == 1 }
        assertEquals(listOf(names[1]), ValueImage.fromJson(stored()[0].cellList[6].source()).nameList)
    }

    @Test
    fun scrollButtonAndFab() { // dragging shows the scroll button and hides the FAB; its tap goes to the end / the top; fades when idle
        // Forty rows, r0…r39, give the list room to scroll.
        val a = table(*Array(40) { "r$it" })
        val button = a.binding.scrollTo
        val list = a.recyclerManager
        assertEquals(View.VISIBLE, a.binding.fbAddRow.visibility)
        // The scroll button starts fully transparent.
        assertEquals(0f, button.alpha, 0.01f)
        // Dragging up scrolls toward the end. The button then appears with rotation 0, and after a
        // second the FAB is hidden.
        drag(a, -300)
        idle(300)
        assertTrue(button.alpha > 0.5f)
        assertEquals(0f, button.rotation, 0.01f)
        idle(1_000)
        assertTrue(a.binding.fbAddRow.visibility != View.VISIBLE)
        // A tap on the button scrolls to the last row, index 39.
        button.performClick()
        idle(10_000) { list.findLastVisibleItemPosition() >= 40 }
        assertTrue(list.findLastVisibleItemPosition() >= 39)
        // A downward drag flips the button to 180 and brings the FAB back, and a tap then returns
        // to position 0.
        drag(a, 200)
        idle(300)
        assertEquals(180f, button.rotation, 0.01f)
        idle(1_000)
        assertEquals(View.VISIBLE, a.binding.fbAddRow.visibility)
        button.performClick()
        idle(10_000) { list.findFirstVisibleItemPosition() == 0 }
        assertEquals(0, list.findFirstVisibleItemPosition())
        // The idle button slides down by 60 dp, converted here to pixels.
        val hidden = 60 * a.resources.displayMetrics.density
        idle(20_000) { button.translationY == hidden }
        assertEquals(hidden, button.translationY, 0.01f)
        // The FAB adds a 41st row.
        a.binding.fbAddRow.performClick()
        idle(10_000) { storedNotes().size == 41 }
        assertEquals(41, storedNotes().size)
    }

    @Test
    fun buttonsFollowPaintSettings() { // scroll button and FAB off in Paint settings → scroll button stays gone, toolbar + adds the row
        // Both settings are changed before the screen opens, so it starts without these buttons.
        SharedPref.Setting.Paint.scrollButton = false
        SharedPref.Setting.Paint.useFbButton = false
        val a = table(*Array(20) { "r$it" })
        assertEquals(View.GONE, a.binding.scrollTo.visibility)
        assertEquals(View.GONE, a.binding.fbAddRow.visibility)
        drag(a, -300)
        drag(a, 200)
        idle(500)
        assertEquals(View.GONE, a.binding.scrollTo.visibility)
        // With the FAB off, the toolbar add button is shown instead, and clicking it turns 20 rows
        // into 21.
        assertEquals(View.VISIBLE, a.toolbarHelper.binding.addRow.visibility)
        tool(a, a.toolbarHelper.binding.addRow)
        idle(10_000) { storedNotes().size == 21 }
        assertEquals(21, storedNotes().size)
    }
}
