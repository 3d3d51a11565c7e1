/*
 * Exercises backup export, import and scheduled auto backup through the settings screen. Backups
 * the app writes are read back from the MediaStore Files collection and unpacked as zip entries.
 * Imports go through the file chooser, whose result URI is registered on the shadow content
 * resolver with chosen bytes. Auto save is followed through the scheduled AlarmManager alarm, the
 * BackupPref timestamps, the work tagged with WorkerAutoBackup's name and notification 1002. Each
 * test begins by resetting WorkManager through freshWorkManager.
 */
package ru.syvotra.developer.abdulaev.tables.settings

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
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
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.activity.SettingActivity
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.services.alarm.BackupBroadcast
import ru.syvotra.developer.abdulaev.tables.services.workers.WorkerAutoBackup
import java.io.ByteArrayInputStream
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
class BackupTest {

    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val pref = SharedPref.Setting.BackupPref
    /**
     * One week in milliseconds: 7 × 86,400,000 = 604,800,000.
     */
    private val week = 7 * 86_400_000L

    @Before
    fun reset() = freshWorkManager()

    private class Saved(val name: String, val folder: String, val uri: Uri)

    /** The backups that landed in MediaStore (Robolectric's fake media provider). */
    private fun backups(): List<Saved> {
        // Lists every row of the external Files collection; each URI is the collection URI with
        // the row id appended, for example id 5 gives …/5.
        val files = MediaStore.Files.getContentUri("external")
        val columns = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH)
        return app.contentResolver.query(files, columns, null, null, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) c else null }
                .map { Saved(it.getString(1), it.getString(2), Uri.withAppendedPath(files, it.getLong(0).toString())) }.toList()
        }
    }

    /** Read without closing: closing a MediaStore descriptor needs java.io opened to Robolectric on Java 17. */
    private fun bytes(saved: Saved): ByteArray = app.contentResolver.openInputStream(saved.uri)!!.readBytes()

    /**
     * Entry names in archive order.
     */
    private fun entries(saved: Saved): List<String> = ZipInputStream(ByteArrayInputStream(bytes(saved))).use { z ->
        generateSequence { z.nextEntry?.name }.toList()
    }

    /**
     * Skips entries until the named one, then reads the rest of that entry; a missing name ends in
     * a null !! failure.
     */
    private fun text(saved: Saved, name: String): String = ZipInputStream(ByteArrayInputStream(bytes(saved))).use { z ->
        while (z.nextEntry!!.name != name) Unit
        z.readBytes().decodeToString()
    }

    /**
     * Grants storage permissions, opens settings from the main menu, follows the started intent,
     * then opens the backup section and waits for its export button.
     */
    private fun backupScreen(): SettingActivity {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = Start.launch() as MainActivity
        main.onOptionsItemSelected(RoboMenuItem(R.id.settings))
        val s = Start.follow(main) as SettingActivity
        Start.idleUntil(2_000) { s.findViewById<View>(R.id.backup) != null }
        s.findViewById<View>(R.id.backup)!!.performClick()
        Start.idleUntil(2_000) { s.findViewById<View>(R.id.exportDb) != null }
        return s
    }

    /**
     * Creates a table from the expenses sample, opens it by clicking its plate and adds rows one
     * at a time. It waits for each row to appear, then for the repository to hold exactly that
     * many rows.
     */
    private fun tableWithRows(rows: Int): CardActivity {
        val main = Start.launch() as MainActivity
        main.viewModel.addNewCard("expenses_sample_card", "Trip")
        Start.idleUntil { main.findViewById<View>(R.id.all) != null }
        main.findViewById<View>(R.id.all)!!.performClick()
        val card = Start.follow(main) as CardActivity
        Start.idleUntil { card.viewModel.rawCard != null && card.binding.progressBar.visibility == View.GONE }
        repeat(rows) { i ->
            card.binding.fbAddRow.performClick()
            Start.idleUntil { card.viewModel.sortedRows.size == i + 1 }
        }
        Start.idleUntil(3_000) { runBlocking { repo.rows(card.viewModel.rawCard!!.refId) }.size == rows }
        return card
    }

    @Test // export a backup zip (settings, pages, tables), lose the page with its table, import: page, table and rows come back
    fun exportAndImport() {
        val table = tableWithRows(2)
        val refId = table.viewModel.rawCard!!.refId
        val s = backupScreen()
        // This setting is turned off so the exported app.setting entry can be checked for it.
        SharedPref.Setting.Paint.useFbButton = false
        // Clearing the toasts makes the wait below see the export's toast and not an earlier one.
        ShadowToast.reset()
        s.findViewById<View>(R.id.exportDb)!!.performClick()
        Start.idleUntil(10_000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Saving backup successfully", ShadowToast.getTextOfLatestToast())
        val saved = backups().single()
        assertTrue(saved.name, saved.name.matches(Regex("accounting_tables_backup_.+\\.zip")))
        assertEquals(pref.backupPath, saved.folder)
        val names = entries(saved)
        assertEquals("false", JSONObject(text(saved, "app.setting")).getString("use_fb_button"))
        assertTrue(names.any { it.startsWith("pages/") })
        // The table's entry is named after its name and refId.
        assertTrue(names.contains("tables/Trip_$refId"))

        val page = runBlocking { repo.getPage(repo.getCard(refId)!!.pageId, false, false) }!!
        // Deleting the page also removes its card and rows, so the import has to bring all three
        // back.
        runBlocking { repo.deletePage(page) }
        assertNull(runBlocking { repo.getCard(refId) })
        assertTrue(runBlocking { repo.rows(refId) }.isEmpty())
        val picked = Uri.parse("content://com.android.externalstorage.documents/document/backup.zip")
        // The chooser's result URI is set to resolve to the exported bytes.
        shadowOf(app.contentResolver).registerInputStream(picked, ByteArrayInputStream(bytes(saved)))
        s.findViewById<View>(R.id.importDb)!!.performClick()
        val chooser = shadowOf(s).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        assertEquals("application/zip", chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        ShadowToast.reset()
        // Delivering the chooser result starts the import.
        shadowOf(s).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(picked))
        Start.idleUntil(10_000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(s.getString(R.string.imported), ShadowToast.getTextOfLatestToast())
        val restored = runBlocking { repo.getCard(refId) }
        assertNotNull(restored)
        assertEquals("Trip", restored!!.name)
        // The page comes back under its old refId and name.
        assertEquals(page.name, runBlocking { repo.getPage(page.refId, false, false) }?.name)
        assertEquals(2, runBlocking { repo.rows(refId) }.size)
    }

    @Test // a file that is not a backup: error, nothing imported
    fun importBrokenFile() {
        val s = backupScreen()
        // Card count before the import, compared afterward to show nothing was added.
        val cards = runBlocking { repo.getPageList(true, false) }.sumOf { it.cards.size }
        val picked = Uri.parse("content://com.android.externalstorage.documents/document/notes.zip")
        shadowOf(app.contentResolver).registerInputStream(picked, ByteArrayInputStream("not a zip".toByteArray()))
        s.findViewById<View>(R.id.importDb)!!.performClick()
        shadowOf(s).receiveResult(shadowOf(s).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        Start.idleUntil(10_000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Error", ShadowToast.getTextOfLatestToast())
        assertEquals(cards, runBlocking { repo.getPageList(true, false) }.sumOf { it.cards.size })
    }

    @Test // auto save on: alarm at the next save date; the alarm makes a backup and notification 1002; daily re-arms; off cancels
    fun autoSaveAlarm() {
        val s = backupScreen()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Turning auto save on schedules an RTC alarm at nextSaveDate, which is lastSavingTime
        // plus one week.
        s.findViewById<View>(R.id.autoSave)!!.performClick()
        assertTrue(pref.autoSave)
        val alarm = alarms.nextScheduledAlarm!!
        assertEquals(AlarmManager.RTC, alarm.type)
        assertEquals(pref.nextSaveDate, alarm.triggerAtTime)
        assertEquals(pref.lastSavingTime + week, pref.nextSaveDate)
        assertTrue(s.findViewById<TextView>(R.id.periodicityType)!!.text.contains(s.getString(R.string.next_save_backup_date)))
        assertEquals(BackupBroadcast::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)

        // Backdates the last save by a week and a minute, so the backup the alarm triggers is due.
        pref.lastSavingTime = System.currentTimeMillis() - week - 60_000
        alarm.operation!!.send()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // After the notification, the test checks three things: the backup includes app.setting,
        // lastSavingTime was refreshed within the last minute, and the alarm was re-armed at the
        // new nextSaveDate.
        Start.idleUntil(15_000) { notifications.getNotification(1002) != null }
        val shown = notifications.getNotification(1002)!!
        assertEquals(s.getString(R.string.backup_saved), shadowOf(shown).contentTitle)
        assertEquals("backup", shown.channelId)
        assertTrue(entries(backups().single()).contains("app.setting"))
        assertTrue(pref.lastSavingTime > System.currentTimeMillis() - 60_000)
        assertEquals(pref.nextSaveDate, alarms.nextScheduledAlarm!!.triggerAtTime)

        // Picks the daily period from the popup; the alarm then moves to lastSavingTime +
        // 86,400,000.
        s.findViewById<View>(R.id.periodicity)!!.performClick()
        Start.idleUntil(500)
        val day = s.getString(R.string.every_day)
        labels(shadowOf(app).latestPopupWindow.contentView).first { it.text.toString() == day }.let { (it.parent as View).performClick() }
        Start.idleUntil(500)
        assertEquals(SharedPref.Setting.BackupPref.Periodicity.day, pref.periodicity)
        assertEquals(pref.lastSavingTime + 86_400_000L, alarms.nextScheduledAlarm!!.triggerAtTime)
        assertTrue(s.findViewById<TextView>(R.id.periodicityType)!!.text.startsWith(day))

        // Turning auto save off leaves no scheduled alarm.
        s.findViewById<View>(R.id.autoSave)!!.performClick()
        assertFalse(pref.autoSave)
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test // a backup that cannot be written: the work fails, no "saved" notification, the saving time stays
    fun autoBackupFails() {
        val s = backupScreen()
        s.findViewById<View>(R.id.autoSave)!!.performClick()
        // Due by one minute past the weekly period.
        val due = System.currentTimeMillis() - week - 60_000
        pref.lastSavingTime = due
        // Replaces the cache directory with an empty plain file; with it in place, the auto backup
        // work is expected to fail.
        app.cacheDir.apply { deleteRecursively(); writeText("") }
        shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!.operation!!.send()
        // Queries the work by tag on each call, so the wait sees fresh states.
        val work = { WorkManager.getInstance(app).getWorkInfosByTag(WorkerAutoBackup::class.java.name).get() }
        Start.idleUntil(15_000) { work().any { it.state.isFinished } }
        // Exactly one work ran and failed; no notification was posted, the saving time is
        // unchanged and no backup was stored.
        assertEquals(WorkInfo.State.FAILED, work().single().state)
        assertNull(shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(1002))
        assertEquals(due, pref.lastSavingTime)
        assertTrue(backups().isEmpty())
    }

    /**
     * Collects TextViews depth-first, the root before its children.
     */
    private fun labels(v: View): List<TextView> =
        (if (v is TextView) listOf(v) else emptyList()) + if (v is ViewGroup) (0 until v.childCount).flatMap { labels(v.getChildAt(it)) } else emptyList()

    /** A later start of the app in a new process: the Splash runs again, without the first-run seeding. */
    private fun restart() {
        ru.syvotra.developer.abdulaev.tables.app.appStartedLD.value = false
        Start.launch()
    }

    @Test // a due backup is made at the app's start, not one that is not due yet
    fun autoBackupAtStart() {
        Start.launch()
        pref.autoSave = true
        // A save one minute old is not due under the weekly period, so the bounded wait must end
        // with no notification.
        pref.lastSavingTime = System.currentTimeMillis() - 60_000
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        restart()
        Start.idleUntil(3_000) { notifications.getNotification(1002) != null }
        assertNull(notifications.getNotification(1002))

        // Backdating past a week makes the next start write a backup with pages and refresh the
        // saving time.
        pref.lastSavingTime = System.currentTimeMillis() - week - 60_000
        assertTrue(backups().isEmpty())
        restart()
        Start.idleUntil(15_000) { notifications.getNotification(1002) != null }
        assertNotNull(notifications.getNotification(1002))
        assertTrue(entries(backups().single()).any { it.startsWith("pages/") })
        assertTrue(pref.lastSavingTime > System.currentTimeMillis() - 60_000)
    }
}
