package ru.syvotra.developer.abdulaev.tables.structure

import android.app.Activity
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.CreateCardActivity
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogSetName
import ru.syvotra.developer.abdulaev.tables.repo

@RunWith(RobolectricTestRunner::class)
class TemplateGalleryTest {

    private fun openGallery(): Pair<MainActivity, CreateCardActivity> {
        val main = Start.launch() as MainActivity
        main.binding.fbMain.performClick()
        val gallery = Start.follow(main) as CreateCardActivity
        Start.idleUntil { gallery.binding.recycler.adapter?.itemCount ?: 0 >= 2 && gallery.binding.recycler.childCount >= 2 }
        return main to gallery
    }

    private fun tapTemplate(gallery: CreateCardActivity, name: String) {
        val pos = gallery.viewModel.sampleList.indexOfFirst { it.name == name }
        gallery.binding.recycler.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        Start.idleUntil(3_000) { gallery.supportFragmentManager.findFragmentByTag("setNameSample") != null }
    }

    private fun answerName(gallery: CreateCardActivity, name: String) {
        val dialog = (gallery.supportFragmentManager.findFragmentByTag("setNameSample") as DialogSetName).dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.editTextSetName)!!.setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Start.idleUntil(1_000)
    }

    // J06 create a table from the "Expenses" template
    @Test
    fun createTableFromTemplate() {
        val (main, gallery) = openGallery()
        val page = runBlocking { repo.getPageList(true, false) }.first()
        val before = page.cards.size
        tapTemplate(gallery, "Expenses")
        answerName(gallery, "Trip")
        assertTrue(gallery.isFinishing)
        val request = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(request.intent, shadowOf(gallery).resultCode, shadowOf(gallery).resultIntent)
        Start.idleUntil { runBlocking { repo.getPageList(true, false) }.first().cards.any { it.value!!.name == "Trip" } }
        val cards = runBlocking { repo.getPageList(true, false) }.first().cards.map { it.value!! }.sortedBy { it.position }
        assertEquals(before + 1, cards.size)
        val trip = runBlocking { repo.getCard(cards[0].refId) }!!
        assertEquals("Trip", trip.name)
        assertEquals(page.refId, trip.pageId)
        assertEquals(6, trip.columns.size)
        assertEquals(3, trip.totals.size)
        assertEquals(0, trip.rows.size)
    }

    // J06 a name with "/" is refused
    @Test
    fun invalidNameRefused() {
        val (_, gallery) = openGallery()
        tapTemplate(gallery, "Expenses")
        answerName(gallery, "a/b")
        assertEquals(gallery.getString(R.string.invalid_characters), ShadowToast.getTextOfLatestToast())
        assertTrue(!gallery.isFinishing)
    }
}
