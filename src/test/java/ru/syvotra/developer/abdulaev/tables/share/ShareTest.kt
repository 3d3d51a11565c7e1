/*
 * Robolectric tests for sharing and exporting tables, both from one table's more menu through
 * DialogShareOne and from a selection on the main screen through DialogShare. newTable adds a
 * sample card, waits for it in the page list, writes each given string into column 1 of a new row
 * and saves the card through repo. openTable opens the card by id. Shared files are checked by
 * taking the send intent out of the chooser, mapping each provider Uri to a file in the cache
 * directory and parsing that file again. FakeStore and FileProvider's static cache are cleared
 * around every test.
 */
package ru.syvotra.developer.abdulaev.tables.share

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.FakeStore
import kotlinx.coroutines.runBlocking
import org.apache.poi.hssf.usermodel.HSSFWorkbook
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.activity.PremiumActivity
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogShare
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogShareOne
import ru.syvotra.developer.abdulaev.tables.dialogs.PermissionDialog
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addRow
import ru.syvotra.developer.abdulaev.tables.model.ValueString
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.sharing.Sharing
import ru.syvotra.developer.abdulaev.tables.viewmodels.MainViewModel
import java.time.Duration
import android.provider.MediaStore
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref

@RunWith(RobolectricTestRunner::class)
class ShareTest {

    @Before
    @After
    fun clean() {
        FakeStore.clear()
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Returns the card's refId. The id is found by the card's name in pageList, so the first card
     * with that name wins.
     */
    private fun newTable(main: MainActivity, name: String, vararg sums: String): String {
        main.viewModel.addNewCard("earning_sample_card", name)
        var id: String? = null
        Start.idleUntil { id = main.viewModel.pageList.flatMap { it.value?.cards.orEmpty() }.mapNotNull { it.value }.firstOrNull { it.name == name }?.refId; id != null }
        val card = runBlocking { repo.getCard(id!!)!! }
        // Each string becomes a new row whose cell at index 1 holds it. For example, "100" and
        // "200" give two rows.
        sums.forEach { card.addRow().cellList[1].setTypeValue(ValueString(it)) }
        runBlocking { repo.updateCard(card, false, true, false) }
        return id!!
    }

    private fun openTable(main: MainActivity, id: String): CardActivity {
        // The card is opened through the static click handler rather than a view. It is ready when
        // its title equals the stored name and it has rows.
        MainViewModel.cardClick(id)
        val table = Start.follow(main) as CardActivity
        Start.idleUntil { table.title == runBlocking { repo.cardJson(id) }!!.name && table.viewModel.sortedRows.isNotEmpty() }
        return table
    }

    private fun shareDialog(table: CardActivity): DialogShareOne {
        table.binding.toolbarBinding.root.findViewById<View>(R.id.more_menu)!!.performClick()
        Start.idleUntil { table.supportFragmentManager.findFragmentByTag("table_more_menu") != null }
        (table.supportFragmentManager.findFragmentByTag("table_more_menu") as DialogFragment).requireView().findViewById<View>(R.id.share)!!.performClick()
        Start.idleUntil { table.supportFragmentManager.findFragmentByTag("share_table_one") != null }
        return table.supportFragmentManager.findFragmentByTag("share_table_one") as DialogShareOne
    }

    /**
     * This consumes the next started intent and returns it only if it is a chooser. It returns
     * null when the time runs out, which lets a test assert that nothing has been shared yet.
     */
    private fun chooser(activity: FragmentActivity, millis: Long = 20_000): Intent? {
        val app = shadowOf(activity.application)
        Start.idleUntil(millis) { app.peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        return app.nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }
    }

    /**
     * The wrapped intent must be ACTION_SEND_MULTIPLE even when only one file is sent.
     */
    private fun streams(chooser: Intent): List<Uri> {
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        return send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
    }

    /**
     * For example, a path of /cache/Trip.acc maps to cacheDir/Trip.acc. The authority must be the
     * app's own provider.
     */
    private fun cached(activity: FragmentActivity, uri: Uri): java.io.File {
        assertEquals("${activity.packageName}.provider", uri.authority)
        return java.io.File(activity.cacheDir, uri.path!!.removePrefix("/cache/"))
    }

    /**
     * Idling for 500 ms after the click lets the dialog's reaction run before the next step.
     */
    private fun click(dialog: DialogFragment, id: Int) {
        dialog.requireView().findViewById<View>(id)!!.performClick()
        Start.idleUntil(500)
    }

    @Test
    fun sourceShareFromTableMenuOpensAgain() { // source .acc in chooser, opened again as a shared file
        val main = Start.launch() as MainActivity
        val table = openTable(main, newTable(main, "Trip", "100", "200"))
        // Tapping share without choosing Excel sends the table's own .acc file.
        click(shareDialog(table), R.id.share)
        val uris = streams(chooser(table)!!)
        assertEquals(1, uris.size)
        assertTrue(uris[0].toString().endsWith("Trip.acc"))
        // Reading the cached file back must give the same name and, in position order, the values
        // from column 1.
        val card = Sharing.openCard(table, Uri.fromFile(cached(table, uris[0])))!!
        assertEquals("Trip", card.name)
        assertEquals(listOf("100", "200"), card.rows.sortedBy { it.position }.map { it.cellList[1].source() })
    }

    @Test
    fun excelShareWaitsForAdThenHoldsCells() { // non-premium Excel: ad wait, then .xls with the table's cells
        val main = Start.launch() as MainActivity
        val id = newTable(main, "Trip", "100", "200")
        val table = openTable(main, id)
        val dialog = shareDialog(table)
        // For a non-premium user, no chooser appears within 1 second. After 8 more seconds of
        // main-looper time, the share goes through.
        click(dialog, R.id.excelBtn)
        click(dialog, R.id.share)
        assertNull(chooser(table, 1_000))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        val uris = streams(chooser(table)!!)
        assertEquals(1, uris.size)
        val sheet = cached(table, uris[0]).inputStream().use { HSSFWorkbook(it) }.getSheet("Trip")
        assertNotNull(sheet)
        val header = sheet.getRow(0)
        val names = runBlocking { repo.getCard(id)!! }.columns.map { it.name }
        // Row 0 holds the card's column names in order. The data starts at row 1, where cell 0 is
        // "1" and cell 1 is "100". Row 2's cell 1 is "200".
        assertEquals(names, (0 until names.size).map { header.getCell(it).stringCellValue })
        assertEquals("1", sheet.getRow(1).getCell(0).stringCellValue)
        assertEquals("100", sheet.getRow(1).getCell(1).stringCellValue)
        assertEquals("200", sheet.getRow(2).getCell(1).stringCellValue)
    }

    @Test
    fun excelExportAsksPermissionAndReports() { // export: permission dialog, then MediaStore insert and toast
        val main = Start.launch() as MainActivity
        val table = openTable(main, newTable(main, "Trip", "100"))
        val dialog = shareDialog(table)
        click(dialog, R.id.excelBtn)
        click(dialog, R.id.export)
        // Export first shows the PermissionDialog tagged permission. Its positive button leads on
        // to the permission requests.
        val permission = table.supportFragmentManager.findFragmentByTag("permission") as PermissionDialog
        (permission.dialog as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        var last: Any? = null
        // Two requests are expected. `last` is compared by identity, so the second pass waits for
        // a new request object instead of seeing the first again. Each request is granted and its
        // result is delivered by hand.
        repeat(2) {
            Start.idleUntil(2_000) { shadowOf(table).lastRequestedPermission.let { it != null && it !== last } }
            val request = shadowOf(table).lastRequestedPermission!!
            last = request
            shadowOf(table.application).grantPermissions(*request.requestedPermissions)
            table.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        Start.idleUntil(1_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        Start.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // The toast is the success text, then a newline, then the export path.
        assertEquals(table.getString(R.string.export_tables_success) + "\n" + SharedPref.Setting.BackupPref.exportPath, ShadowToast.getTextOfLatestToast())
        val values = shadowOf(table.contentResolver).insertStatements.single().contentValues
        // There must be exactly one MediaStore insert. Its name must look like table_42.xls, and
        // its RELATIVE_PATH must be the export path.
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches(Regex("table_\\d+\\.xls")))
        assertEquals(SharedPref.Setting.BackupPref.exportPath, values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
    }

    @Test
    fun severalTablesFromMainSelection() { // DialogShare: only the checked tables are shared
        val main = Start.launch() as MainActivity
        val trip = newTable(main, "Trip", "100")
        val home = newTable(main, "Home", "5")
        // Both tables are long-clicked into the selection before the share menu item opens
        // DialogShare.
        MainViewModel.cardLongClick(trip)
        MainViewModel.cardLongClick(home)
        main.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.share))
        Start.idleUntil { main.supportFragmentManager.findFragmentByTag("share_tables") != null }
        val dialog = main.supportFragmentManager.findFragmentByTag("share_tables") as DialogShare
        Start.idleUntil(1_000)
        // After one click on R.id.check, only Home.acc is shared, so that click takes Trip out of
        // the set.
        dialog.requireView().findViewById<View>(R.id.check)!!.performClick()
        click(dialog, R.id.share)
        val uris = streams(chooser(main)!!)
        assertEquals(1, uris.size)
        assertTrue(uris[0].toString().endsWith("Home.acc"))
    }

    @Test
    fun sheetClosedWithBackLetsTheScreenTurn() { // the sheet locks the orientation until it is gone, also by the back key
        val main = Start.launch() as MainActivity
        MainViewModel.cardLongClick(newTable(main, "Trip", "100"))
        main.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.share))
        Start.idleUntil { (main.supportFragmentManager.findFragmentByTag("share_tables") as? DialogShare)?.dialog?.isShowing == true }
        // While the sheet is showing, the activity is held in portrait. Closing the sheet with
        // back must remove the fragment and restore SCREEN_ORIENTATION_USER.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.requestedOrientation)
        (main.supportFragmentManager.findFragmentByTag("share_tables") as DialogShare).requireDialog().onBackPressed()
        Start.idleUntil(1_000)
        assertNull(main.supportFragmentManager.findFragmentByTag("share_tables"))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, main.requestedOrientation)
    }

    @Test
    fun premiumPlateOpensPremium() { // premium plates for non-premium open PremiumActivity
        val main = Start.launch() as MainActivity
        val table = openTable(main, newTable(main, "Trip", "100"))
        val dialog = shareDialog(table)
        // For a non-premium user, the Excel premium plate is visible. Tapping it starts
        // PremiumActivity and removes the share dialog.
        val plate = dialog.requireView().findViewById<View>(R.id.premExcel)!!
        assertEquals(View.VISIBLE, plate.visibility)
        plate.performClick()
        Start.idleUntil(500)
        assertEquals(PremiumActivity::class.java.name, shadowOf(table.application).nextStartedActivity.component?.className)
        assertFalse(dialog.isAdded)
    }
}
