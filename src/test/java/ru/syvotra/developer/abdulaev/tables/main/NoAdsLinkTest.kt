/*
 * Checks, in the ru locale, that the ad-removal link stays hidden while the page has no table.
 * Once a table exists and the main screen is launched again, the link must show and open a chooser
 * wrapping a SENDTO mail intent with the localized subject. The billing fake and the Firestore
 * data are cleared before and after each test, so no purchase or stored record carries over
 * between runs.
 */
package ru.syvotra.developer.abdulaev.tables.main

import android.content.Intent
import android.view.View
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.repo

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class NoAdsLinkTest {

    @Before @After
    fun reset() {
        com.android.billingclient.api.FakeStore.clear()
        com.google.firebase.firestore.FirebaseFirestore.clearAllData()
    }

    @Test
    fun noAdsLinkSendsMail() { // ru locale, page with a table -> link -> mail intent
        var main = Start.launch() as MainActivity
        Start.idleUntil(1_000)
        assertEquals(View.INVISIBLE, main.binding.notLikeAdView.visibility)
        main.viewModel.addNewCard("earning_sample_card", "Trip")
        // Waits until the repository holds a card on the first page, so the relaunch below reads
        // the stored table and not an empty page.
        Start.idleUntil { runBlocking { repo.cardDao.getAllOf(repo.getPageList(false, false).first().refId) }.isNotEmpty() }
        main = Start.launch() as MainActivity
        Start.idleUntil(3_000) { main.binding.notLikeAdView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, main.binding.notLikeAdView.visibility)
        main.binding.notLikeAdView.performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("Отключение рекламы", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
