/*
 * Checks the structure editor opened from the gallery's Configure menu on the Expenses template.
 * Each test selects a column or total, uses a toolbar action, closes with Save or Cancel and hands
 * the result back to the gallery. It then reads the stored template to see whether the change
 * reached storage. By the assertions, the stored template has six columns, and three totals, two
 * of which can be deleted.
 */
package ru.syvotra.developer.abdulaev.tables.structure

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.CreateCardActivity
import ru.syvotra.developer.abdulaev.tables.activity.PrefCardActivity
import ru.syvotra.developer.abdulaev.tables.model.ColumnType

@RunWith(RobolectricTestRunner::class)
class StructureEditorTest {

    /**
     * Opens the gallery, taps the template's sampleMenu button, picks Configure in the popup, and
     * follows the editor that starts, waiting until it shows the card.
     */
    private fun configure(name: String): Pair<CreateCardActivity, PrefCardActivity> {
        val (_, gallery) = Steps.openGallery()
        Steps.holder(gallery, name).findViewById<View>(R.id.sampleMenu)!!.performClick()
        Steps.popup(gallery.getString(R.string.configure))
        return gallery to Steps.editor(gallery)
    }

    // rename a column and Save -> ColumnJson updated
    @Test
    fun saveWritesColumns() {
        val (gallery, pref) = configure("Expenses")
        Steps.selectColumn(pref, 4)
        Steps.tool(pref, R.id.edit)
        Steps.setName(pref, "setNameElement", "Comment")
        Steps.close(pref, save = true)
        Steps.returnResult(gallery, pref)
        val names = Steps.sample("Expenses")!!.columns.map { it.name }
        // The check reads the stored template, not the editor's in-memory card, so it passes only
        // if Save wrote the new name.
        assertEquals("Comment", names[4])
        assertEquals(6, names.size)
    }

    // Cancel leaves the DB unchanged
    @Test
    fun cancelKeepsDb() {
        val (gallery, pref) = configure("Expenses")
        Steps.selectColumn(pref, 4)
        Steps.tool(pref, R.id.deleteElement)
        // The deletion lives only in the editor's copy. Cancel discards it, so the stored count
        // stays at six.
        Steps.close(pref, save = false)
        Steps.returnResult(gallery, pref)
        assertEquals(6, Steps.sample("Expenses")!!.columns.size)
    }

    // add a NUMBER column after Note and a total at the end
    @Test
    fun addColumnAndTotal() {
        val (gallery, pref) = configure("Expenses")
        Steps.selectColumn(pref, 4)
        Steps.tool(pref, R.id.addElement)
        // With a column selected, addElement opens an item-choice dialog of column types. The
        // number type is picked by its label, and the new column lands right after the selected
        // one, at index 5.
        Steps.choose(pref.getString(R.string.number_column_name))
        Steps.close(pref, save = true)
        Steps.returnResult(gallery, pref)
        val card = Steps.sample("Expenses")!!
        assertEquals(7, card.columns.size)
        assertEquals(ColumnType.NUMBER, card.columns[5].type)
        assertEquals(3, card.totals.size)
    }

    // nothing selected: "To total" appends a total
    @Test
    fun addTotalFromMenu() {
        val (gallery, pref) = configure("Expenses")
        Steps.tool(pref, R.id.addElement)
        // With no selection, addElement opens a popup menu instead, and "To total" appends one
        // total: 3 becomes 4.
        Steps.popup(pref.getString(R.string.to_total))
        Steps.close(pref, save = true)
        Steps.returnResult(gallery, pref)
        assertEquals(4, Steps.sample("Expenses")!!.totals.size)
    }

    // delete a column and a total; № has no delete button; the last total stays
    @Test
    fun deleteColumnAndTotals() {
        val (gallery, pref) = configure("Expenses")
        val before = pref.card.columns.map { it.name }
        Steps.selectColumn(pref, 0)
        // Column 0 is №, which offers no delete button.
        assertFalse(pref.binding.toolbarBinding.deleteElement.visibility == View.VISIBLE)
        Steps.selectColumn(pref, 4)
        assertTrue(pref.binding.toolbarBinding.deleteElement.visibility == View.VISIBLE)
        Steps.tool(pref, R.id.deleteElement)
        // Deleting total 0 twice takes the totals from three to one.
        repeat(2) {
            Steps.selectTotal(pref, 0)
            Steps.tool(pref, R.id.deleteElement)
        }
        // A third delete is refused with a toast, and one total is kept.
        Steps.selectTotal(pref, 0)
        Steps.tool(pref, R.id.deleteElement)
        assertEquals(pref.getString(R.string.cannot_delete_single_total), ShadowToast.getTextOfLatestToast())
        assertEquals(1, pref.card.totals.size)
        Steps.close(pref, save = true)
        Steps.returnResult(gallery, pref)
        val card = Steps.sample("Expenses")!!
        // List minus element removes only the first occurrence of that name, giving the five names
        // left after deleting the Note column.
        assertEquals(before - before[4], card.columns.map { it.name })
        assertEquals(1, card.totals.size)
    }
}
