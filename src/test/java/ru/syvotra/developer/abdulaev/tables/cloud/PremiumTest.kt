package ru.syvotra.developer.abdulaev.tables.cloud

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.FakeStore
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.PremiumActivity
import ru.syvotra.developer.abdulaev.tables.activity.SettingActivity
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref

@RunWith(RobolectricTestRunner::class)
class PremiumTest {

    @Before
    fun reset() {
        FirebaseFirestore.clearAllData()
        FakeStore.clear()
        FirebaseAuth.getInstance().signOut()
    }

    @After
    fun clear() = reset()

    private fun premiumScreen(): PremiumActivity {
        val main = Start.launch() as MainActivity
        main.onOptionsItemSelected(RoboMenuItem(R.id.settings))
        val settings = Start.follow(main) as SettingActivity
        Start.idleUntil(2_000) { settings.findViewById<View>(R.id.buyPremium) != null }
        settings.findViewById<View>(R.id.buyPremium)!!.performClick()
        return Start.follow(settings) as PremiumActivity
    }

    private fun requestPremium(): Boolean {
        var premium: Boolean? = null
        app.globalScope.launch { premium = app.billing.requestPremium().premium }
        Start.idleUntil(10_000) { premium != null }
        return premium!!
    }

    @Test // J56 a Play purchase gives premium at start
    fun purchaseGivesPremium() {
        FakeStore.addPurchase("premium_year", "token-1")
        Start.launch()
        Start.idleUntil(5_000) { SharedPref.isPremium() }
        assertTrue(SharedPref.isPremium())
    }

    @Test // J56 canceled token, manual access, nothing
    fun premiumRules() {
        Start.launch()
        Start.idleUntil(1_000)
        assertFalse(SharedPref.isPremium())
        val other = FirebaseFirestore.anotherDevice()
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

    @Test // J55 Settings → Buy premium → no products: connection error, tap retries
    fun buyPremiumWithoutProducts() {
        val premium = premiumScreen()
        Start.idleUntil(5_000) { premium.binding.connectErrorInfo.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, premium.binding.connectErrorInfo.visibility)
        assertEquals(View.GONE, premium.binding.pricesContainer.visibility)
        premium.binding.connectErrorInfo.performClick()
        Start.idleUntil(5_000) { premium.binding.connectErrorInfo.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, premium.binding.connectErrorInfo.visibility)
        premium.binding.closePremiumActivity.performClick()
        assertTrue(premium.isFinishing)
        assertFalse(SharedPref.isPremium())
    }

    @Test // J55 J57 an unpaid purchase flow → pay-problem dialog → Leave review → mail chooser
    fun unpaidFlowShowsProblemDialog() {
        val premium = premiumScreen()
        Start.idleUntil(5_000) { premium.binding.connectErrorInfo.visibility == View.VISIBLE }
        app.billing.billingClient.launchBillingFlow(premium, BillingFlowParams.newBuilder().build())
        Start.idleUntil(5_000) { premium.supportFragmentManager.findFragmentByTag("pay_problem") != null }
        val dialog = premium.supportFragmentManager.findFragmentByTag("pay_problem") as DialogFragment
        assertFalse(SharedPref.isPremium())
        (dialog.dialog as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        Start.idleUntil(500)
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertNotNull(mail.getStringExtra(Intent.EXTRA_TEXT))
    }
}
