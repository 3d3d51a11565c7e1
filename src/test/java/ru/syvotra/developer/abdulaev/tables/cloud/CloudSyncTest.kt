/*
 * Robolectric tests of cloud sync. Each test starts the app through Start, drives its real screens
 * and then checks what lies under the Firestore document users/<uid> and in the app's local send
 * queues. reset and clear empty Firestore data, the billing store, the signed-in user, analytics
 * events and WorkManager around every test, so nothing carries over between tests. The helpers
 * build the common path: premiumLaunch buys a subscription and starts the app. signIn goes through
 * settings to the sign-in screen, and synced waits until pages are up and the queue is empty.
 * newTable and imageTable add tables through the view model and repository.
 */
package ru.syvotra.developer.abdulaev.tables.cloud

import android.app.Activity
import android.app.NotificationManager
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.work.WorkManager
import com.android.billingclient.api.FakeStore
import com.firebase.ui.auth.SignInActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.activity.SettingActivity
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.database.Database
import ru.syvotra.developer.abdulaev.tables.database.FireTable
import ru.syvotra.developer.abdulaev.tables.database.entities.Page
import ru.syvotra.developer.abdulaev.tables.database.entities.RowJson
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.pictureFile
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addColumn
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addRow
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.model.ValueImage
import ru.syvotra.developer.abdulaev.tables.model.ValueString
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.settings.freshWorkManager
import ru.syvotra.developer.abdulaev.tables.settings.online
import ru.syvotra.developer.abdulaev.tables.services.sync.EmptySyncService
import ru.syvotra.developer.abdulaev.tables.services.sync.FireSyncService
import ru.syvotra.developer.abdulaev.tables.sharing.Sharing

@RunWith(RobolectricTestRunner::class)
class CloudSyncTest {

    /**
     * Runs before every test so each one starts with no cloud data, no purchase, no user, no
     * recorded events and a new WorkManager.
     */
    @Before
    fun reset() {
        FirebaseFirestore.clearAllData()
        FakeStore.clear()
        FirebaseAuth.getInstance().signOut()
        FirebaseAnalytics.instance.events.clear()
        freshWorkManager()
    }

    /**
     * Besides the reset steps, this also clears Remote Config values, so a test that sets
     * free_premium or sync_enable leaves the next test unaffected.
     */
    @After
    fun clear() {
        WorkManager.getInstance(app).cancelAllWork()
        FirebaseRemoteConfig.setActivatedValues(emptyMap())
        FirebaseAnalytics.instance.events.clear()
        FirebaseFirestore.clearAllData()
        FakeStore.clear()
        FirebaseAuth.getInstance().signOut()
    }

    /**
     * Reads through FirebaseFirestore.anotherDevice() rather than the app's own instance. A user
     * must be signed in, or the !! throws.
     */
    private fun userDoc(): DocumentReference =
        FirebaseFirestore.anotherDevice().collection("users").document(FirebaseAuth.getInstance().currentUser!!.uid)

    /**
     * Documents of one subcollection of the user document, for example docs("pages").
     */
    private fun docs(collection: String) = userDoc().collection(collection).get().result.documents

    /**
     * Rows of fireSaveInfoDao, read from the database returned by Database.create. The tests treat
     * an empty list as everything having been sent.
     */
    private fun queue() = runBlocking { Database.create(app).fireSaveInfoDao().getAll() }

    /**
     * Local page refIds, compared against the ids of the cloud's page documents.
     */
    private fun pageIds() = runBlocking { repo.getPageList(false, false) }.map { it.refId }.toSet()

    /**
     * If the card document or its tableJson field is missing, this falls back to an empty object.
     * optString("name") then gives "" instead of throwing while a wait loop polls.
     */
    private fun tableJson(id: String) = JSONObject(userDoc().collection("cards").document(id).get().result.get("tableJson") as String? ?: "{}")

    /**
     * Pending picture transfers; empty once each upload or download item has ended.
     */
    private fun storageQueue() = runBlocking { Database.create(app).fireStorageInfoDao().all() }

    /**
     * Going online and adding the premium_year purchase come before launch, so both are in place
     * when the app starts. After launch it waits up to 5 s for SharedPref.isPremium.
     */
    private fun premiumLaunch(): MainActivity {
        online()
        FakeStore.addPurchase("premium_year", "token-sync")
        val main = Start.launch() as MainActivity
        Start.idleUntil(5_000) { SharedPref.isPremium() }
        return main
    }

    private fun premiumSignedIn(): MainActivity = signIn(premiumLaunch())

    /**
     * Follows the user's path: settings menu, account row, the sign-in activity and its button1.
     * Robolectric does not deliver activity results itself, so the sign-in result is handed back
     * to SettingActivity here. The method then waits until the current user is no longer
     * anonymous.
     */
    private fun signIn(main: MainActivity): MainActivity {
        main.onOptionsItemSelected(RoboMenuItem(R.id.settings))
        val s = Start.follow(main) as SettingActivity
        Start.idleUntil(2_000) { s.findViewById<View>(R.id.account) != null }
        s.findViewById<View>(R.id.account)!!.performClick()
        val signIn = Start.follow(s) as SignInActivity
        signIn.findViewById<View>(android.R.id.button1)!!.performClick()
        val started = shadowOf(s).nextStartedActivityForResult
        shadowOf(s).receiveResult(started.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        Start.idleUntil(2_000) { fire.currentUser?.isAnonymous == false }
        return main
    }

    /**
     * Waits up to 30 s until every local page has a cloud document and the save queue is empty,
     * then returns main for chaining.
     */
    private fun synced(main: MainActivity): MainActivity {
        Start.idleUntil(30_000) { docs("pages").map { it.id }.toSet().containsAll(pageIds()) && queue().isEmpty() }
        return main
    }

    /**
     * Adds a card from the expenses_sample_card template, then searches the cards of all pages for
     * one with this name and returns its refId. With duplicate names the first match wins. If none
     * appears within the default 20 s, the !! throws.
     */
    private fun newTable(main: MainActivity, name: String): String {
        main.viewModel.addNewCard("expenses_sample_card", name)
        var id: String? = null
        Start.idleUntil { id = runBlocking { repo.getPageList(false, false).flatMap { repo.cardDao.getAllOf(it.refId) } }.firstOrNull { it.name == name }?.refId; id != null }
        return id!!
    }

    /**
     * Adds an IMAGE column and one row whose last cell lists the given picture names by index,
     * then saves the card. Only the names are stored; the tests write the files themselves.
     */
    private fun imageTable(main: MainActivity, name: String, vararg pictures: String): String {
        val id = newTable(main, name)
        val card = runBlocking { repo.getCard(id)!! }
        card.addColumn(ColumnType.IMAGE, "Photo")
        card.addRow().cellList.last().setTypeValue(ValueImage().apply { pictures.forEachIndexed { i, p -> add(i, p) } })
        runBlocking { repo.updateCard(card, true, true, false) }
        return id
    }

    /**
     * Unlike Start.idleUntil, this moves the main looper clock on by 200 ms on each pass, so
     * delayed work runs within a short real-time wait.
     */
    private fun idleClock(millis: Long, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    @Test // without premium nothing is synced, free_premium does not unlock sync
    fun nothingSyncedWithoutPremium() {
        // free_premium is switched on, yet the asserts below require sync to stay off, because
        // free premium does not count for sync.
        FirebaseRemoteConfig.setActivatedValues(mapOf("free_premium" to "true"))
        online()
        val main = Start.launch() as MainActivity
        // Signs in straight through the sign-in activity, skipping settings, so a user exists
        // without any purchase.
        val signIn = Start.open(com.firebase.ui.auth.AuthUI.getInstance().createSignInIntentBuilder().build()) as Activity
        signIn.findViewById<View>(android.R.id.button1)!!.performClick()
        // A full sync is asked for explicitly; the final asserts show it must still send nothing.
        repo.syncService.requireSyncAll()
        main.binding.addPageButton.performClick()
        Start.idleUntil(2_000) { main.supportFragmentManager.findFragmentByTag("setNamePage") != null }
        val dialog = (main.supportFragmentManager.findFragmentByTag("setNamePage") as DialogFragment).dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.editTextSetName)!!.setText("Local page")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Start.idleUntil(3_000) { runBlocking { repo.getPageList(false, false) }.any { it.name == "Local page" } }
        // A further idle gives any work started by the new page time to run before the cloud is
        // checked for emptiness.
        Start.idleUntil(3_000)
        assertTrue(runBlocking { repo.getPageList(false, false) }.any { it.name == "Local page" })
        assertFalse(SharedPref.isPremium())
        assertTrue(docs("pages").isEmpty() && docs("cards").isEmpty())
        assertTrue(queue().isEmpty())
    }

    @Test // sign-in of a premium user sends pages and templates to the cloud; login event
    fun fullSyncAfterSignIn() {
        val main = synced(premiumSignedIn())
        assertTrue(repo.syncService is FireSyncService)
        // Sign-in must log a login event whose sign_up_method is "sign".
        assertTrue(FirebaseAnalytics.instance.events.any { it.name == "login" && it.params?.getString("sign_up_method") == "sign" })
        assertTrue(pageIds().isNotEmpty())
        assertTrue(docs("pages").map { it.id }.toSet().containsAll(pageIds()))
        // Templates, which are sample cards, are sent to the cards collection alongside the pages.
        val samples = runBlocking { repo.getSampleList() }.map { it.refId }
        assertTrue(docs("cards").map { it.id }.containsAll(samples))
        assertTrue(queue().isEmpty())
        assertFalse(SharedPref.isFirstUserConnected)
        assertEquals("user@local", userDoc().get().result.get("mail"))
        main.finish()
    }

    @Test // a renamed, then deleted table goes through the queue to the cloud
    fun renamedTableReachesCloud() {
        val main = synced(premiumSignedIn())
        val id = newTable(main, "Trip")
        // Waits for the cloud name and an empty queue together, so the rename below starts with
        // nothing pending.
        Start.idleUntil(20_000) { tableJson(id).optString("name") == "Trip" && queue().isEmpty() }
        assertEquals("Trip", tableJson(id).optString("name"))
        Start.idleUntil { main.findViewById<View>(R.id.all) != null }
        // The long click on the view with id all comes before the rename and deleteCard menu
        // items, which the test then picks through onOptionsItemSelected.
        main.findViewById<View>(R.id.all)!!.performLongClick()
        Start.idleUntil(300)
        main.onOptionsItemSelected(RoboMenuItem(R.id.rename))
        Start.idleUntil(3_000) { (main.supportFragmentManager.findFragmentByTag("setNameCard") as? DialogFragment)?.dialog != null }
        val d = (main.supportFragmentManager.findFragmentByTag("setNameCard") as DialogFragment).dialog as AlertDialog
        d.findViewById<EditText>(R.id.editTextSetName)!!.setText("Trip 2")
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Start.idleUntil(20_000) { tableJson(id).optString("name") == "Trip 2" && queue().isEmpty() }
        assertEquals("Trip 2", tableJson(id).optString("name"))
        assertTrue(queue().isEmpty())
        Start.idleUntil { main.findViewById<View>(R.id.all) != null }
        main.findViewById<View>(R.id.all)!!.performLongClick()
        Start.idleUntil(300)
        main.onOptionsItemSelected(RoboMenuItem(R.id.deleteCard))
        Start.idleUntil(3_000) { (main.supportFragmentManager.findFragmentByTag("cards_delete") as? DialogFragment)?.dialog != null }
        ((main.supportFragmentManager.findFragmentByTag("cards_delete") as DialogFragment).dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val doc = userDoc().collection("cards").document(id)
        // A deleted table's cloud document is kept and marked "delete" rather than removed, while
        // the local cardJson becomes null.
        Start.idleUntil(20_000) { doc.get().result.get("mark") == "delete" && queue().isEmpty() }
        assertEquals("delete", doc.get().result.get("mark"))
        assertEquals(null, runBlocking { repo.cardJson(id) })
    }

    @Test // a change from another device reaches the database and the open table
    fun remoteChangeReachesOpenTable() {
        val main = synced(premiumSignedIn())
        val id = newTable(main, "Trip")
        Start.idleUntil(20_000) { tableJson(id).optString("name") == "Trip" && queue().isEmpty() }
        Start.idleUntil { main.findViewById<View>(R.id.all) != null }
        main.findViewById<View>(R.id.all)!!.performClick()
        val table = Start.follow(main) as CardActivity
        Start.idleUntil { table.viewModel.rawCard != null && table.binding.progressBar.visibility == View.GONE }
        // The row is added to a card read from repo but never saved locally, so it can reach the
        // database only from Firestore. Cell 4 takes the text.
        val row = runBlocking { repo.getCard(id)!! }.addRow().apply { cellList[4].setTypeValue(ValueString("from phone")) }
        userDoc().collection("rows").document(row.refId).set(RowJson.from(row))
        userDoc().collection("rows").document(row.refId).update("mark", "add")
        Start.idleUntil(10_000) { runBlocking { repo.rows(id) }.any { it.cellList[4].source() == "from phone" } }
        assertEquals(listOf("from phone"), runBlocking { repo.rows(id) }.map { it.cellList[4].source() })
        val doc = userDoc().collection("cards").document(id)
        // dateChange is set one minute ahead, inside tableJson and on the document alike, so the
        // remote copy is newer than the local one.
        val later = System.currentTimeMillis() + 60_000
        doc.update(mapOf("tableJson" to tableJson(id).put("name", "Remote").put("dateChange", later).toString(), "dateChange" to later))
        Start.idleUntil(10_000) { runBlocking { repo.cardJson(id) }?.name == "Remote" && table.title.toString() == "Remote" }
        assertEquals("Remote", runBlocking { repo.cardJson(id) }?.name)
        assertEquals("Remote", table.title.toString())
        assertEquals(1, table.viewModel.sortedRows.size)
        // Marking the card deleted remotely must close the open table and remove the local card.
        doc.update("mark", "delete")
        Start.idleUntil(10_000) { table.isFinishing }
        assertTrue(table.isFinishing)
        assertEquals(null, runBlocking { repo.cardJson(id) })
    }

    @Test // a picture goes to Storage with its table and comes back when the local file is gone; a lost one ends its item
    fun pictureRoundTrip() {
        val main = premiumLaunch()
        val id = imageTable(main, "Photos", "photo.jpg", "lost.jpg")
        // 4096 bytes with values repeating 0 to 255, so the byte comparison would catch a
        // cut-short or reordered file.
        val bytes = ByteArray(4096) { it.toByte() }
        pictureFile("photo.jpg").writeBytes(bytes)
        // Sign-in comes after the file is written, so the first sync finds the picture to upload.
        signIn(main)
        // On-disk location of uploaded Storage objects in this test setup:
        // fake-storage/users/<uid>/images/<name>.
        val cloud = File(app.filesDir, "fake-storage/users/${FirebaseAuth.getInstance().currentUser!!.uid}/images/photo.jpg")
        Start.idleUntil(30_000) { cloud.exists() && storageQueue().isEmpty() }
        assertArrayEquals(bytes, cloud.readBytes())
        assertTrue(docs("rows").any { it.get("cardId") == id })
        // With the local copy gone, opening the table must download it back from Storage.
        pictureFile("photo.jpg").delete()
        Start.idleUntil { main.findViewById<View>(R.id.all) != null }
        main.findViewById<View>(R.id.all)!!.performClick()
        Start.follow(main) as CardActivity
        Start.idleUntil(30_000) { pictureFile("photo.jpg").exists() && storageQueue().isEmpty() }
        assertArrayEquals(bytes, pictureFile("photo.jpg").readBytes())
        // lost.jpg never had a file, so it must appear nowhere. Its queue item still has to end,
        // as the empty storage queue and the lack of notifications show.
        assertFalse(pictureFile("lost.jpg").exists() || File(cloud.parentFile, "lost.jpg").exists())
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)!!)
        Start.idleUntil(5_000) { notifications.allNotifications.isEmpty() }
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test // deleting a table clears the pictures no cell shows
    fun unusedPicturesCleared() {
        // No premium and no sign-in: picture cleanup happens locally, without sync.
        val main = Start.launch() as MainActivity
        imageTable(main, "Photos", "used.jpg")
        val old = imageTable(main, "Old", "trash.jpg")
        pictureFile("used.jpg").writeBytes(ByteArray(16))
        pictureFile("trash.jpg").writeBytes(ByteArray(16))
        runBlocking { repo.deleteCard(repo.getCard(old)!!) }
        // Cleanup runs as delayed work, so the looper clock is pushed forward for up to 40 s until
        // trash.jpg disappears.
        idleClock(40_000) { !pictureFile("trash.jpg").exists() }
        assertFalse(pictureFile("trash.jpg").exists())
        assertTrue(pictureFile("used.jpg").exists())
    }

    @Test // sync_enable off: no cloud service, no account row, nothing sent
    fun syncDisabledByRemoteConfig() {
        FirebaseRemoteConfig.setActivatedValues(mapOf("sync_enable" to "false"))
        val main = premiumLaunch()
        // With sync_enable false, the repository holds EmptySyncService even for a premium user.
        assertTrue(repo.syncService is EmptySyncService)
        main.onOptionsItemSelected(RoboMenuItem(R.id.settings))
        val s = Start.follow(main) as SettingActivity
        Start.idleUntil(2_000) { s.findViewById<View>(R.id.account) != null }
        assertEquals(View.GONE, s.findViewById<View>(R.id.account)!!.visibility)
        // Signs in directly, since the account row is hidden, to show that a signed-in premium
        // user still sends nothing.
        val signIn = Start.open(com.firebase.ui.auth.AuthUI.getInstance().createSignInIntentBuilder().build()) as Activity
        signIn.findViewById<View>(android.R.id.button1)!!.performClick()
        newTable(main, "Trip")
        Start.idleUntil(2_000)
        assertTrue(docs("cards").isEmpty() && queue().isEmpty())
    }

    @Test // a page and settings kept in the cloud reach a newly signed-in device; its settings go up
    fun cloudDataReachesDevice() {
        val main = premiumLaunch()
        (Start.open(com.firebase.ui.auth.AuthUI.getInstance().createSignInIntentBuilder().build()) as Activity)
            .findViewById<View>(android.R.id.button1)!!.performClick()
        val page = Page("Cloud page").apply { position = 5 }
        val table = runBlocking { repo.getSample("expenses_sample_card")!! }.apply { newRef(); pageId = page.refId; name = "Cloud table" }
        val row = table.addRow().apply { cellList[4].setTypeValue(ValueString("from cloud")) }
        // Each entry pairs a collection and a document id with the data. Every document is written
        // first and then marked "add".
        listOf("pages" to page.refId to page, "cards" to table.refId to FireTable.from(Sharing.CardForShared.toShare(table)), "rows" to row.refId to RowJson.from(row))
            .forEach { (at, data) -> userDoc().collection(at.first).document(at.second).run { set(data); update("mark", "add") } }
        // Setting values are stored in the cloud as strings; "30" must arrive locally as the Int
        // 30.
        userDoc().collection("settings").document("history_size").set(mapOf("value" to "30"))
        // Signing out, then signing in again through the UI at the next step, makes the seeded
        // cloud data meet a fresh sign-in.
        FirebaseAuth.getInstance().signOut()
        // Changed locally before sign-in; the assert below requires it to be sent to the settings
        // collection.
        SharedPref.Setting.Behavior.scrollToEnd = true
        synced(signIn(main))
        assertEquals(30, SharedPref.historySize)
        assertEquals("true", userDoc().collection("settings").document("scroll_to_end").get().result.get("value"))
        Start.idleUntil(5_000) { (0 until main.binding.tabs.tabCount).any { main.binding.tabs.getTabAt(it)!!.text == "Cloud page" } }
        assertEquals("Cloud page", runBlocking { repo.getPage(page.refId, false, false) }?.name)
        assertTrue((0 until main.binding.tabs.tabCount).any { main.binding.tabs.getTabAt(it)!!.text == "Cloud page" })
        Start.idleUntil(5_000) { runBlocking { repo.rows(table.refId) }.isNotEmpty() }
        assertEquals(page.refId, runBlocking { repo.cardJson(table.refId) }?.pageId)
        assertEquals(listOf("from cloud"), runBlocking { repo.rows(table.refId) }.map { it.cellList[4].source() })
    }

    @Test // an event without an account signs in anonymously first, then it is kept
    fun searchEventSignsInAnonymously() {
        val main = Start.launch() as MainActivity
        newTable(main, "Trip")
        Start.idleUntil { main.findViewById<View>(R.id.all) != null }
        main.findViewById<View>(R.id.all)!!.performClick()
        val table = Start.follow(main) as CardActivity
        Start.idleUntil { table.viewModel.rawCard != null && table.binding.progressBar.visibility == View.GONE }
        // Signing out after the table is open leaves no user when the search event is logged.
        FirebaseAuth.getInstance().signOut()
        assertEquals(null, fire.currentUser)
        table.binding.toolbarBinding.root.findViewById<View>(R.id.search)!!.performClick()
        Start.idleUntil(5_000) { FirebaseAnalytics.instance.events.any { it.name == "search" } }
        // Exactly one search event must be logged, with search_term "Search in card".
        assertEquals("Search in card", FirebaseAnalytics.instance.events.single { it.name == "search" }.params?.getString("search_term"))
        assertTrue(fire.currentUser!!.isAnonymous)
    }

    @Test // a setting changed after sign-in goes to the cloud
    fun changedSettingReachesCloud() {
        val main = synced(premiumSignedIn())
        main.onOptionsItemSelected(RoboMenuItem(R.id.settings))
        val s = Start.follow(main) as SettingActivity
        Start.idleUntil(2_000) { s.findViewById<View>(R.id.behavior) != null }
        s.findViewById<View>(R.id.behavior)!!.performClick()
        Start.idleUntil(2_000) { s.findViewById<View>(R.id.scrollToEnd) != null }
        // The click must turn scroll_to_end on; the cloud setting is checked for the string
        // "true".
        s.findViewById<View>(R.id.scrollToEnd)!!.performClick()
        val doc = userDoc().collection("settings").document("scroll_to_end")
        Start.idleUntil(10_000) { doc.get().result.get("value") == "true" }
        assertEquals("true", doc.get().result.get("value"))
    }
}
