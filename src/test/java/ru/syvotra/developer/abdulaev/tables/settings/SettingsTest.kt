/*
 * Robolectric tests for the settings screen, its paint, behaviour and backup sub-screens, and its
 * account row. Every test starts with WorkManager reset, Firestore data and FakeStore purchases
 * cleared and the user signed out, and the same reset runs again afterwards. settings() opens the
 * screen from the main menu. open() taps a row and waits for the sub-screen's title. openTable()
 * adds a sample card and opens it, so the effect of a stored preference can be checked in a live
 * table. Preference toggles are compared against values read before the click, so only a few
 * defaults are asserted directly.
 */
package ru.syvotra.developer.abdulaev.tables.settings

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.FakeStore
import com.firebase.ui.auth.SignInActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowViewRootImpl
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.activity.PremiumActivity
import ru.syvotra.developer.abdulaev.tables.activity.SettingActivity
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.model.ColumnType

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Before
    fun reset() {
        freshWorkManager()
        FirebaseFirestore.clearAllData()
        FakeStore.clear()
        FirebaseAuth.getInstance().signOut()
    }

    @After
    fun clear() = reset()

    /**
     * The presence of R.id.paint is the sign that the settings list is laid out. Each test waits
     * for it before touching any row.
     */
    private fun settings(): SettingActivity {
        val main = Start.launch() as MainActivity
        main.onOptionsItemSelected(RoboMenuItem(R.id.settings))
        val s = Start.follow(main) as SettingActivity
        Start.idleUntil(2_000) { s.findViewById<View>(R.id.paint) != null }
        return s
    }

    /**
     * The click counts as done once the action bar shows the sub-screen's title string. This is
     * how the tests tell that the sub-screen has replaced the main list.
     */
    private fun open(s: SettingActivity, id: Int, title: Int) {
        s.findViewById<View>(id)!!.performClick()
        Start.idleUntil(2_000) { s.supportActionBar?.title == s.getString(title) }
    }

    /**
     * This is a non-null shorthand. It throws NullPointerException when the id is not in the
     * current layout.
     */
    private fun <T : View> SettingActivity.view(id: Int): T = findViewById<T>(id)!!

    @Test // sub-screens and their titles, Buy premium for a non-premium user
    fun settingsScreen() {
        val s = settings()
        assertEquals(s.getString(R.string.settings), s.supportActionBar?.title)
        assertEquals(View.VISIBLE, s.view<View>(R.id.buyPremium).visibility)
        assertEquals(View.VISIBLE, s.view<View>(R.id.account).visibility)
        // A non-premium user sees the sync-purchase prompt in the login row instead of the sign-in
        // text.
        assertEquals(s.getString(R.string.buy_prem_for_sync), s.view<TextView>(R.id.login).text.toString())
        // Each pair is a row id and the title its sub-screen must show. After each pair, back must
        // restore the settings title before the next row is tried.
        listOf(R.id.paint to R.string.paint_table, R.id.behavior to R.string.behavior_table, R.id.backup to R.string.importAndExport)
            .forEach { (id, title) ->
                open(s, id, title)
                assertEquals(s.getString(title), s.supportActionBar?.title)
                s.onBackPressedDispatcher.onBackPressed()
                Start.idleUntil(2_000) { s.supportActionBar?.title == s.getString(R.string.settings) }
            }
        assertEquals(s.getString(R.string.settings), s.supportActionBar?.title)
        s.view<View>(R.id.buyPremium).performClick()
        assertTrue(Start.follow(s) is PremiumActivity)
    }

    @Test // non-premium: the account row leads to the purchase screen
    fun signInNeedsPremium() {
        val s = settings()
        s.view<View>(R.id.account).performClick()
        // Instead of following an activity, this polls the application's queue of started intents
        // and then compares the component class name.
        Start.idleUntil(5_000) { shadowOf(s.application).peekNextStartedActivity() != null }
        assertEquals(PremiumActivity::class.java.name, shadowOf(s.application).nextStartedActivity.component!!.className)
        assertTrue(fire.userEmptyOrAnonymous())
    }

    @Test // premium: cancelled sign-in shows an error; sign in through FirebaseUI, then sign out
    fun signInAndOut() {
        // The purchase is registered before launch. The test waits up to 5 seconds for
        // SharedPref.isPremium() to turn true before tapping the account row.
        FakeStore.addPurchase("premium_year", "token-s")
        val s = settings()
        Start.idleUntil(5_000) { SharedPref.isPremium() }
        s.view<View>(R.id.account).performClick()
        val cancelled = Start.follow(s) as SignInActivity
        // The toast record is reset so the latest toast can only come from the cancelled sign-in.
        ShadowToast.reset()
        // Back finishes SignInActivity with its cancel result. Results are not passed between
        // activities automatically here, so the request intent, the result code and the result
        // data are fed to the settings activity by hand.
        cancelled.onBackPressed()
        shadowOf(s).receiveResult(shadowOf(s).nextStartedActivityForResult.intent, shadowOf(cancelled).resultCode, shadowOf(cancelled).resultIntent)
        Start.idleUntil(2_000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(s.getString(R.string.error_auth), ShadowToast.getTextOfLatestToast())
        assertTrue(fire.userEmptyOrAnonymous())

        s.view<View>(R.id.account).performClick()
        val signIn = Start.follow(s) as SignInActivity
        // Clicking android.R.id.button1 in SignInActivity is the path that completes the sign-in.
        // Its result is then delivered the same way as the cancelled one.
        signIn.findViewById<View>(android.R.id.button1)!!.performClick()
        val started = shadowOf(s).nextStartedActivityForResult
        shadowOf(s).receiveResult(started.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        Start.idleUntil(2_000) { ShadowToast.getTextOfLatestToast() == "Successful login" }
        assertEquals("Successful login", ShadowToast.getTextOfLatestToast())
        // A successful login sets the first-connection flag, shows the email in the mail row and
        // reveals the logout row.
        assertTrue(SharedPref.isFirstUserConnected)
        assertEquals("user@local", fire.currentUser?.email)
        assertEquals("user@local", s.view<TextView>(R.id.mail).text.toString())
        assertEquals(View.VISIBLE, s.view<View>(R.id.loginOut).visibility)

        s.view<View>(R.id.loginOut).performClick()
        // The logout confirmation is a DialogFragment tagged log_out. It lives in the child
        // fragment manager of the fragment tagged setting, not in the activity's own manager.
        val setting = s.supportFragmentManager.findFragmentByTag("setting")!!
        Start.idleUntil(2_000) { setting.childFragmentManager.findFragmentByTag("log_out") != null }
        val dialog = (setting.childFragmentManager.findFragmentByTag("log_out") as DialogFragment).dialog as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The sign-out is judged done only when the logout row is gone, so the wait allows up to 5
        // seconds.
        Start.idleUntil(5_000) { s.view<View>(R.id.loginOut).visibility == View.GONE }
        assertTrue(fire.userEmptyOrAnonymous())
        assertEquals(View.GONE, s.view<View>(R.id.loginOut).visibility)
        assertEquals(s.getString(R.string.enter), s.view<TextView>(R.id.login).text.toString())
    }

    @Test // paint switches, floating add-row button in a table
    fun paintSettings() {
        val s = settings()
        open(s, R.id.paint, R.string.paint_table)
        assertTrue(s.view<CompoundButton>(R.id.floatingButtonSwitch).isChecked)
        // The current values are read first because each row click flips its preference, and the
        // asserts expect the negation.
        val hint = SharedPref.Setting.Paint.showHintLayout
        val scroll = SharedPref.Setting.Paint.scrollButton
        s.view<View>(R.id.useFbButton).performClick()
        s.view<View>(R.id.showHintLayout).performClick()
        s.view<View>(R.id.scrollButton).performClick()
        assertFalse(SharedPref.Setting.Paint.useFbButton)
        assertFalse(s.view<CompoundButton>(R.id.floatingButtonSwitch).isChecked)
        assertEquals(!hint, SharedPref.Setting.Paint.showHintLayout)
        assertEquals(!scroll, SharedPref.Setting.Paint.scrollButton)
        // With the floating button off, a table shows the toolbar's add-row button instead.
        val table = openTable()
        assertEquals(View.GONE, table.binding.fbAddRow.visibility)
        assertEquals(View.VISIBLE, table.toolbarHelper.binding.addRow.visibility)

        // The preference is set directly, and a newly opened table then shows the opposite pair of
        // buttons.
        SharedPref.Setting.Paint.useFbButton = true
        val table2 = openTable()
        assertEquals(View.VISIBLE, table2.binding.fbAddRow.visibility)
        assertEquals(View.GONE, table2.toolbarHelper.binding.addRow.visibility)
        table2.binding.fbAddRow.performClick()
        // The wait expects exactly one row after one click, so the opened card has to start with
        // no rows.
        Start.idleUntil { table2.viewModel.sortedRows.size == 1 }
        assertEquals(1, table2.viewModel.sortedRows.size)
    }

    @Test // behaviour switches, the edit-on-click types popup; with text ticked one tap on a text cell opens the keyboard
    fun behaviourSettings() {
        val s = settings()
        open(s, R.id.behavior, R.string.behavior_table)
        // The three flags are copied into locals before any click so the asserts can compare
        // against the earlier values.
        val before = SharedPref.Setting.Behavior
        val scrollToEnd = before.scrollToEnd
        val lastChanged = before.scrollToLastChanged
        val call = before.callFromApp
        s.view<View>(R.id.scrollToEnd).performClick()
        s.view<View>(R.id.scrollToLastChanged).performClick()
        s.view<View>(R.id.callFromApp).performClick()
        s.view<View>(R.id.editOnClick).performClick()
        assertEquals(!scrollToEnd, SharedPref.Setting.Behavior.scrollToEnd)
        assertEquals(!lastChanged, SharedPref.Setting.Behavior.scrollToLastChanged)
        assertEquals(!call, SharedPref.Setting.Behavior.callFromApp)
        // Unlike the other three, editOnClick is asserted false after one click, so it must start
        // as true.
        assertFalse(SharedPref.Setting.Behavior.editOnClick)
        assertFalse(s.view<CompoundButton>(R.id.editOnClickSwitch).isChecked)

        // The label is filled after the screen shows, so the test waits for it to be non-empty
        // before capturing it.
        Start.idleUntil(2_000) { s.view<TextView>(R.id.editOnClickTypesEnum).text.isNotEmpty() }
        val shown = s.view<TextView>(R.id.editOnClickTypesEnum).text.toString()
        // The label is the selected types' names joined by ", ". For example, two selected types
        // named A and B show as "A, B".
        assertEquals(SharedPref.Setting.Behavior.editOnClickTypes.joinToString(", ") { s.getString(it.columnName) }, shown)
        val hadText = SharedPref.Setting.Behavior.editOnClickTypes.contains(ColumnType.TEXT)
        s.view<View>(R.id.editOnClickTypes).performClick()
        // Idling for one second lets the popup window be created before it is read.
        Start.idleUntil(1_000)
        val popup = shadowOf(s.application).latestPopupWindow!!.contentView
        val boxes = views(popup).filterIsInstance<CheckBox>()
        // There is one checkbox for every ColumnType value but one. For example, 8 values would
        // give 7 boxes.
        assertEquals(ColumnType.values().size - 1, boxes.size)
        boxes.first { it.text == s.getString(ColumnType.TEXT.columnName) }.performClick()
        // The wait needs both the stored set to flip for TEXT and the label to change. That way
        // neither the preference write nor the label refresh is missed.
        Start.idleUntil(2_000) { SharedPref.Setting.Behavior.editOnClickTypes.contains(ColumnType.TEXT) != hadText && s.view<TextView>(R.id.editOnClickTypesEnum).text.toString() != shown }
        assertEquals(SharedPref.Setting.Behavior.editOnClickTypes.joinToString(", ") { s.getString(it.columnName) }, s.view<TextView>(R.id.editOnClickTypesEnum).text.toString())
        assertEquals(!hadText, SharedPref.Setting.Behavior.editOnClickTypes.contains(ColumnType.TEXT))
        // NUMERATION must stay out of the set after the toggle.
        assertFalse(SharedPref.Setting.Behavior.editOnClickTypes.contains(ColumnType.NUMERATION))

        s.view<View>(R.id.editOnClick).performClick()
        assertTrue(SharedPref.Setting.Behavior.editOnClick)
        // With editOnClick back on, one tap opens the keyboard exactly when TEXT is now in the
        // set, that is, when it was absent before the toggle.
        assertEquals(!hadText, tapTextCellShowsKeyboard())
    }

    /** One tap on a text cell of a new row in a table: is the keyboard shown? */
    private fun tapTextCellShowsKeyboard(): Boolean {
        val table = openTable()
        // The table window's root is told it has gained focus, so the window counts as focused
        // when the cell is tapped.
        Shadow.extract<ShadowViewRootImpl>(table.window.decorView.parent).callWindowFocusChanged(true)
        table.binding.fbAddRow.performClick()
        // This is a lambda so each poll re-reads the rows, since the new row and its cells appear
        // only after the click is processed.
        val cell = { table.viewModel.sortedRows.singleOrNull()?.cellList?.firstOrNull { it.type == ColumnType.TEXT } }
        // runCatching covers reading elementView as well as isAttachedToWindow. Any exception
        // during a poll counts as not attached yet.
        Start.idleUntil { cell()?.let { c -> runCatching { c.elementView.isAttachedToWindow }.getOrDefault(false) } == true }
        cell()!!.elementView.performClick()
        val keyboard = shadowOf(table.getSystemService(InputMethodManager::class.java))
        // If the keyboard never shows within 3 seconds, this returns false rather than failing, so
        // the caller can assert either outcome.
        Start.idleUntil(3_000) { keyboard.isSoftInputVisible }
        return keyboard.isSoftInputVisible
    }

    /**
     * The walk is depth-first with the parent first. A root holding a group with two children
     * yields root, group, child 1, child 2.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * The card is added through the main view model and reached through the main screen's R.id.all
     * view. The table counts as ready once rawCard is loaded and the progress bar is hidden.
     */
    private fun openTable(): CardActivity {
        val main = Start.launch() as MainActivity
        main.viewModel.addNewCard("expenses_sample_card", "Trip")
        Start.idleUntil { main.findViewById<View>(R.id.all) != null }
        main.findViewById<View>(R.id.all)!!.performClick()
        val card = Start.follow(main) as CardActivity
        Start.idleUntil { card.viewModel.rawCard != null && card.binding.progressBar.visibility == View.GONE }
        return card
    }
}
