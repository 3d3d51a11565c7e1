/*
 * Covers editor settings beyond adding and deleting: moving a column, renaming the table, the
 * basic table dialog, a number column's digits, the period line's time switch, and text formatting
 * with a column and the table name selected together. Most tests configure the Expenses template
 * through the gallery, change a setting in a dialog found by its fragment tag, dismiss it, then
 * save and read the stored template. columnWithName instead checks the editor's header views
 * directly and never saves.
 */
package ru.syvotra.developer.abdulaev.tables.structure

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.CreateCardActivity
import ru.syvotra.developer.abdulaev.tables.activity.PrefCardActivity
import ru.syvotra.developer.abdulaev.tables.model.NumberColumn

@RunWith(RobolectricTestRunner::class)
class StructureSettingsTest {

    /**
     * Opens the gallery, uses the template's Configure menu item, and returns the gallery with the
     * editor that it started.
     */
    private fun configure(name: String): Pair<CreateCardActivity, PrefCardActivity> {
        val (_, gallery) = Steps.openGallery()
        Steps.holder(gallery, name).findViewById<View>(R.id.sampleMenu)!!.performClick()
        Steps.popup(gallery.getString(R.string.configure))
        return gallery to Steps.editor(gallery)
    }

    // move a column right (№ stays first), rename the table; saved on Save
    @Test
    fun moveAndRename() {
        val (gallery, pref) = configure("Expenses")
        val before = pref.card.columns.map { it.name }
        Steps.selectColumn(pref, 1)
        // Column 1 cannot move left, because № at index 0 stays first; the editor answers with a
        // "moving not available" toast.
        Steps.tool(pref, R.id.moveToLeft)
        assertEquals(pref.getString(R.string.moving_not_available), ShadowToast.getTextOfLatestToast())
        Steps.tool(pref, R.id.moveToRight)
        // Moving is not instant, so the test waits until the moved column sits at index 2.
        Steps.idle(3_000) { pref.card.columns[2].name == before[1] }
        // Clears the column selection so the rename below applies to the table name alone.
        pref.viewModel.prefSelectedControl.unSelectAll()
        pref.cardBinding.nameCard.performClick()
        Steps.idle(500)
        Steps.tool(pref, R.id.edit)
        Steps.setName(pref, "setNameElement", "Costs")
        Steps.close(pref, save = true)
        Steps.returnResult(gallery, pref)
        // The template is looked up under its new name, "Costs", so the rename is checked as well.
        val card = Steps.sample("Costs")!!
        // Expected order after one move right: №, then the old column 2, then the old column 1,
        // then the rest unchanged.
        assertEquals(listOf(before[0], before[2], before[1]) + before.drop(3), card.columns.map { it.name })
    }

    // row height "+" three times and rows' horizontal scroll toggled; saved on Save
    @Test
    fun basicSettings() {
        val (gallery, pref) = configure("Expenses")
        // Baselines are read first so the checks are relative: three taps on the height "+" give
        // height + 3.
        val height = pref.card.cardPref.heightCells
        val scroll = pref.card.cardPref.allowHorizontalScroll
        Steps.tool(pref, R.id.basicPref)
        // This waits for the fragment's view rather than its dialog, because requireView is used
        // below.
        Steps.idle(3_000) { (pref.supportFragmentManager.findFragmentByTag("dialogBasicPrefCard") as? DialogFragment)?.view != null }
        val dialog = (pref.supportFragmentManager.findFragmentByTag("dialogBasicPrefCard") as DialogFragment).requireView()
        repeat(3) { dialog.findViewById<View>(R.id.heightSizeUp)!!.performClick() }
        dialog.findViewById<View>(R.id.switchEnableHorizontalScrollItems)!!.performClick()
        Steps.idle(1_000)
        (pref.supportFragmentManager.findFragmentByTag("dialogBasicPrefCard") as DialogFragment).dismiss()
        Steps.idle(500)
        Steps.close(pref, save = true)
        Steps.returnResult(gallery, pref)
        val card = Steps.sample("Expenses")!!
        assertEquals(height + 3, card.cardPref.heightCells)
        assertEquals(!scroll, card.cardPref.allowHorizontalScroll)
    }

    // NUMBER column settings: digits "+" on Earning; saved on Save
    @Test
    fun numberDigits() {
        val (gallery, pref) = configure("Expenses")
        // Column 1 is Earning; one tap on digitsCountUp must store its digit count + 1.
        val digits = (pref.card.columns[1] as NumberColumn).pref().digitsCount
        Steps.selectColumn(pref, 1)
        Steps.tool(pref, R.id.elementSetting)
        Steps.idle(3_000) { (pref.supportFragmentManager.findFragmentByTag("elementPrefDialog") as? DialogFragment)?.dialog != null }
        val dialog = (pref.supportFragmentManager.findFragmentByTag("elementPrefDialog") as DialogFragment).dialog!!.window!!.decorView
        dialog.findViewById<View>(R.id.digitsCountUp)!!.performClick()
        Steps.idle(1_000)
        (pref.supportFragmentManager.findFragmentByTag("elementPrefDialog") as DialogFragment).dismiss()
        Steps.idle(500)
        Steps.close(pref, save = true)
        Steps.returnResult(gallery, pref)
        assertEquals(digits + 1, (Steps.sample("Expenses")!!.columns[1] as NumberColumn).pref().digitsCount)
    }

    // period line: time switched on -> the line shows it; PrefDate saved on Save
    @Test
    fun periodLine() {
        val (gallery, pref) = configure("Expenses")
        val hours = pref.card.periodPref.enableHours
        // The period line's text is recorded before the change so the test can see it redrawn
        // while the dialog is still open.
        val before = pref.cardBinding.datePeriodCard.text.toString()
        pref.cardBinding.datePeriodCard.performClick()
        Steps.idle(500)
        Steps.tool(pref, R.id.elementSetting)
        Steps.idle(3_000) { (pref.supportFragmentManager.findFragmentByTag("elementPrefDialog") as? DialogFragment)?.dialog != null }
        val dialog = (pref.supportFragmentManager.findFragmentByTag("elementPrefDialog") as DialogFragment).dialog!!.window!!.decorView
        // Toggling the time switch flips enableHours, which is checked against its stored value
        // after Save.
        dialog.findViewById<View>(R.id.enableTime)!!.performClick()
        Steps.idle(1_000)
        assertNotEquals(before, pref.cardBinding.datePeriodCard.text.toString())
        (pref.supportFragmentManager.findFragmentByTag("elementPrefDialog") as DialogFragment).dismiss()
        Steps.idle(500)
        Steps.close(pref, save = true)
        Steps.returnResult(gallery, pref)
        assertEquals(!hours, Steps.sample("Expenses")!!.periodPref.enableHours)
    }

    // a column with the name joined: size +1 and rename reach that header and the name only
    @Test
    fun columnWithName() {
        val (_, pref) = configure("Expenses")
        val sizes = pref.card.columns.map { it.titlePref.textSize }
        val names = pref.card.columns.map { it.name }
        // Selecting column 4 and then tapping the table name joins both in one selection, so one
        // format change reaches both.
        Steps.selectColumn(pref, 4)
        pref.cardBinding.nameCard.performClick()
        Steps.idle(500)
        Steps.tool(pref, R.id.elementFormat)
        Steps.idle(3_000) { (pref.supportFragmentManager.findFragmentByTag("textPrefDialog") as? DialogFragment)?.dialog != null }
        (pref.supportFragmentManager.findFragmentByTag("textPrefDialog") as DialogFragment).dialog!!.findViewById<View>(R.id.textSizeUp)!!.performClick()
        Steps.idle(1_000)
        (pref.supportFragmentManager.findFragmentByTag("textPrefDialog") as DialogFragment).dismiss()
        Steps.idle(500)
        // Text sizes are stored in sp, while TextView.textSize is in pixels, hence the
        // scaledDensity factor; for example, 14 sp at scaledDensity 2 is 28 px.
        val density = pref.resources.displayMetrics.scaledDensity
        // Header 4 grows by one sp and header 5 keeps its size; drop(4) leaves exactly these two
        // of the six headers.
        assertEquals(listOf(sizes[4] + 1, sizes[5]).map { it * density }, headers(pref).drop(4).map { it.textSize })
        assertEquals((sizes[4] + 1) * density, pref.cardBinding.nameCard.textSize)
        Steps.tool(pref, R.id.edit)
        Steps.setName(pref, "setNameElement", "Comment")
        // The rename changes only header 4's text; the other header names stay in order.
        assertEquals(names.take(4) + "Comment" + names[5], headers(pref).map { it.text.toString() })
    }

    /**
     * Only TextView children count as headers, so the drag knobs between them are skipped.
     */
    private fun headers(pref: PrefCardActivity) = (0 until pref.binding.columnContainer.childCount)
        .mapNotNull { pref.binding.columnContainer.getChildAt(it) as? TextView }
}
