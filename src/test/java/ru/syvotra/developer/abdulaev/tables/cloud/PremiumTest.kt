/*
 * Tests premium access end to end: purchases placed in FakeStore, promo codes and manual grants
 * written to Firestore through anotherDevice, and the screens that react to premium state, such as
 * the history warning, the premium screen, the share dialog and the pay-problem dialog. reset runs
 * before and after every test, so each test starts with empty Firestore data, no fake purchases
 * and no signed-in user. Private helpers drive the usual routes: premiumScreen goes from main
 * through settings to the premium screen, openTable creates and opens a table, and requestPremium
 * runs the billing check and waits for its answer. Results are read through SharedPref.isPremium
 * and fire.userEmptyOrAnonymous.
 */
package ru.syvotra.developer.abdulaev.tables.cloud

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.FakeStore
import com.firebase.ui.auth.SignInActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.time.Duration
import kotlinx.coroutines.launch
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
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.activity.PremiumActivity
import ru.syvotra.developer.abdulaev.tables.activity.SettingActivity
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.database.Database
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogSetPromo
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogShareOne
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.viewmodels.MainViewModel

@RunWith(RobolectricTestRunner::class)
class PremiumTest {

    /**
     * Runs before each test and again after it through clear, so Firestore data, fake purchases
     * and the signed-in user from one test never reach the next.
     */
    @Before
    fun reset() {
        FirebaseFirestore.clearAllData()
        FakeStore.clear()
        FirebaseAuth.getInstance().signOut()
    }

    @After
    fun clear() = reset()

    /**
     * Reaches the premium screen as a user would: the settings menu item on main, then the
     * buyPremium view in settings. That view can appear late, so the test waits up to 2000 ms for
     * it before clicking.
     */
    private fun premiumScreen(): PremiumActivity {
        val main = Start.launch() as MainActivity
        main.onOptionsItemSelected(RoboMenuItem(R.id.settings))
        val settings = Start.follow(main) as SettingActivity
        Start.idleUntil(2_000) { settings.findViewById<View>(R.id.buyPremium) != null }
        settings.findViewById<View>(R.id.buyPremium)!!.performClick()
        return Start.follow(settings) as PremiumActivity
    }

    /**
     * Bridges the suspending requestPremium into the test. The coroutine on the app's global scope
     * writes its answer into a local, and the looper is idled for up to 10000 ms until the local
     * is set. The !! fails the test if no answer arrives in time.
     */
    private fun requestPremium(): Boolean {
        var premium: Boolean? = null
        app.globalScope.launch { premium = app.billing.requestPremium().premium }
        Start.idleUntil(10_000) { premium != null }
        return premium!!
    }

    private fun openTable(main: MainActivity): CardActivity {
        main.viewModel.addNewCard("earning_sample_card", "Trip")
        var id: String? = null
        // The card shows up in pageList only some time after addNewCard returns, so every page's
        // cards are polled until one named Trip has a refId.
        Start.idleUntil { id = main.viewModel.pageList.flatMap { it.value?.cards.orEmpty() }.mapNotNull { it.value }.firstOrNull { it.name == "Trip" }?.refId; id != null }
        MainViewModel.cardClick(id!!)
        val table = Start.follow(main) as CardActivity
        // The table is ready only when its title is set and the progress bar is gone.
        Start.idleUntil { table.title == "Trip" && table.binding.progressBar.visibility == View.GONE }
        return table
    }

    /**
     * Clicks a toolbar action by view id, then idles 1000 ms so any dialog or drawer it opens is
     * in place.
     */
    private fun toolbar(table: CardActivity, id: Int) {
        table.binding.toolbarBinding.root.findViewById<View>(id)!!.performClick()
        Start.idleUntil(1_000)
    }

    /**
     * Advances the main looper 50 times by 20 ms, one second in all, and draws the window at each
     * step so animations that advance while drawing, such as the drawer's, can reach their end.
     */
    private fun settle(activity: Activity) = repeat(50) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        activity.window.decorView.draw(Canvas())
    }

    /**
     * Presses one button of a DialogFragment by its DialogInterface constant; the cast fails if
     * the dialog is not an AlertDialog.
     */
    private fun button(dialog: DialogFragment, which: Int) =
        (dialog.dialog as AlertDialog).getButton(which).performClick()

    @Test // non-premium history: warning, kept on a turn of the screen → go to premium → screen ends unpaid
    fun historyWarningLeadsToUnpaidPremium() {
        val opened = openTable(Start.launch() as MainActivity)
        toolbar(opened, R.id.history)
        // Turning the screen recreates the activity, so the warning is looked up on the new
        // instance, and the history drawer must still be closed for a user without premium.
        val table = Start.turn(opened) as CardActivity
        val warning = table.supportFragmentManager.findFragmentByTag("history_only_with_prem") as DialogFragment
        assertFalse(table.binding.historyDrawer.isDrawerOpen(Gravity.END))
        button(warning, DialogInterface.BUTTON_POSITIVE)
        val premium = Start.follow(table) as PremiumActivity
        // With no products in the fake store, the premium screen ends in its connection error
        // state, and closing it grants nothing.
        Start.idleUntil(5_000) { premium.binding.connectErrorInfo.visibility == View.VISIBLE }
        premium.binding.closePremiumActivity.performClick()
        assertTrue(premium.isFinishing)
        assertFalse(SharedPref.isPremium())
    }

    @Test // purchase seen at start: history opens, plates hidden, Excel share without ad wait
    fun purchaseUnlocksHistoryAndSkipsAdWait() {
        // The purchase exists before launch, so the startup billing check should switch premium on
        // within 5000 ms.
        FakeStore.addPurchase("2gswom6el8abekcgzfro7355itw8zf", "token-3")
        val main = Start.launch() as MainActivity
        Start.idleUntil(5_000) { SharedPref.isPremium() }
        // While premium is active, the premium screen finishes as soon as it opens.
        assertTrue(Start.open(Intent(main, PremiumActivity::class.java)).isFinishing)
        val table = openTable(main)
        toolbar(table, R.id.history)
        // A premium user gets no warning dialog; the history drawer opens instead.
        assertNull(table.supportFragmentManager.findFragmentByTag("history_only_with_prem"))
        settle(table)
        assertTrue(table.binding.historyDrawer.isDrawerOpen(Gravity.END))
        table.binding.historyDrawer.closeDrawers()
        settle(table)
        toolbar(table, R.id.more_menu)
        (table.supportFragmentManager.findFragmentByTag("table_more_menu") as DialogFragment).requireView().findViewById<View>(R.id.share)!!.performClick()
        Start.idleUntil { table.supportFragmentManager.findFragmentByTag("share_table_one") != null }
        val share = table.supportFragmentManager.findFragmentByTag("share_table_one") as DialogShareOne
        // premExcel is hidden for premium users, and the Excel share goes on without waiting for
        // an ad.
        assertEquals(View.GONE, share.requireView().findViewById<View>(R.id.premExcel)!!.visibility)
        share.requireView().findViewById<View>(R.id.excelBtn)!!.performClick()
        share.requireView().findViewById<View>(R.id.share)!!.performClick()
        val shadowApp = shadowOf(table.application)
        // Allows up to 20000 ms for the file to be written and the chooser started. The wrapped
        // send intent must carry exactly one stream whose URI ends in .xls.
        Start.idleUntil(20_000) { shadowApp.peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        val send = shadowApp.nextStartedActivity!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.single().toString().endsWith(".xls"))
    }

    @Test // losing premium signs the Google user out
    fun lostPremiumSignsOut() {
        FakeStore.addPurchase("premium_year", "token-4")
        Start.launch()
        Start.idleUntil(5_000) { SharedPref.isPremium() }
        // Signs in through button1 of the sign-in screen, which leaves a user who is neither empty
        // nor anonymous.
        val signIn = Start.open(Intent(app, SignInActivity::class.java))
        signIn.findViewById<View>(android.R.id.button1)!!.performClick()
        assertFalse(fire.userEmptyOrAnonymous())
        // While the purchase exists, the check keeps both premium and the user. After
        // FakeStore.clear the same check returns false and signs the user out.
        assertTrue(requestPremium())
        assertFalse(fire.userEmptyOrAnonymous())
        FakeStore.clear()
        assertFalse(requestPremium())
        assertTrue(fire.userEmptyOrAnonymous())
    }

    @Test // promo dialog: unknown code not activated, live code activated through findPromo
    fun promoCode() {
        val main = Start.launch() as MainActivity
        // The expiry is one day ahead (86,400,000 ms). It is written through anotherDevice, so the
        // app has to find it in the store and cannot take it from local state.
        val until = System.currentTimeMillis() + 86_400_000
        FirebaseFirestore.anotherDevice().collection("promo_codes").document("SPRING").set(mapOf("date" to until))
        DialogSetPromo.show(main.supportFragmentManager)
        Start.idleUntil(1_000)
        val dialog = main.supportFragmentManager.findFragmentByTag("promo_dialog") as DialogSetPromo
        val code = dialog.dialog!!.findViewById<EditText>(R.id.editTextSetName)!!
        // WINTER has no document, so activation fails with a toast and premium stays off.
        code.setText("WINTER")
        button(dialog, DialogInterface.BUTTON_POSITIVE)
        Start.idleUntil(10_000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Promo code not activated!", ShadowToast.getTextOfLatestToast())
        assertFalse(SharedPref.isPremium())
        // The same dialog stays open after the failure and is reused for SPRING, which has a
        // future date.
        code.setText("SPRING")
        button(dialog, DialogInterface.BUTTON_POSITIVE)
        Start.idleUntil(10_000) { ShadowToast.getTextOfLatestToast() == "Promo code activated!" }
        assertEquals("Promo code activated!", ShadowToast.getTextOfLatestToast())
        assertTrue(SharedPref.isPremium())
        Start.idleUntil(1_000)
        // Successful activation dismisses the dialog and stores the promo's date, as a string,
        // under prem_end_date in the local database.
        assertFalse(dialog.isAdded)
        assertEquals(until.toString(), runBlocking { Database.create(main).userInfoDao().get("prem_end_date") }.value)
    }

    @Test // canceled token, manual access, nothing
    fun premiumRules() {
        Start.launch()
        Start.idleUntil(1_000)
        assertFalse(SharedPref.isPremium())
        val other = FirebaseFirestore.anotherDevice()
        // An INAPP purchase whose token is listed in canceled_inapp does not count as premium.
        FakeStore.addPurchase("app_purchase", "token-2", BillingClient.ProductType.INAPP)
        other.collection("canceled_inapp").document("token-2").set(mapOf("date" to 1L))
        assertFalse(requestPremium())
        shadowOf(AccountManager.get(app)).addAccount(Account("User@Mail.com", "com.google"))
        other.collection("manual_premium_access").document("user@mail.com")
            .set(mapOf("date" to System.currentTimeMillis() - 60_000))
        assertFalse(requestPremium())
        other.collection("manual_premium_access").document("user@mail.com")
            .set(mapOf("date" to System.currentTimeMillis() + 86_400_000))
        assertTrue(requestPremium())
        assertTrue(SharedPref.isPremium())
    }

    @Test // Settings → Buy premium → no products: connection error, tap retries
    fun buyPremiumWithoutProducts() {
        val premium = premiumScreen()
        Start.idleUntil(5_000) { premium.binding.connectErrorInfo.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, premium.binding.connectErrorInfo.visibility)
        assertEquals(View.GONE, premium.binding.pricesContainer.visibility)
        // Tapping the error retries the connection; with still no products, the screen returns to
        // the error state.
        premium.binding.connectErrorInfo.performClick()
        Start.idleUntil(5_000) { premium.binding.connectErrorInfo.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, premium.binding.connectErrorInfo.visibility)
        premium.binding.closePremiumActivity.performClick()
        assertTrue(premium.isFinishing)
        assertFalse(SharedPref.isPremium())
    }

    @Test // an unpaid purchase flow → pay-problem dialog → Leave review → mail chooser
    fun unpaidFlowShowsProblemDialog() {
        val premium = premiumScreen()
        Start.idleUntil(5_000) { premium.binding.connectErrorInfo.visibility == View.VISIBLE }
        // Starts a billing flow with empty params directly on the client. The test expects the
        // flow to end unpaid, so the app shows pay_problem and premium stays off.
        app.billing.billingClient.launchBillingFlow(premium, BillingFlowParams.newBuilder().build())
        Start.idleUntil(5_000) { premium.supportFragmentManager.findFragmentByTag("pay_problem") != null }
        val dialog = premium.supportFragmentManager.findFragmentByTag("pay_problem") as DialogFragment
        assertFalse(SharedPref.isPremium())
        // The positive button opens a chooser that wraps a mailto SENDTO intent with body text.
        button(dialog, DialogInterface.BUTTON_POSITIVE)
        Start.idleUntil(500)
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertNotNull(mail.getStringExtra(Intent.EXTRA_TEXT))
    }
}
