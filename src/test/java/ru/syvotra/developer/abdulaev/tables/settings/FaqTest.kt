/*
 * Robolectric tests for the FAQ video screen that is reached from the paint settings. Each test
 * walks from the main screen to settings, then to the paint sub-screen, taps the floating-button
 * info icon and follows the FaqActivity that starts. Before each test, WorkManager's singleton is
 * reset, the user is signed out, recorded analytics events are emptied and the network is marked
 * online. After each test, all queued work is cancelled. upload() places the video where the
 * screen's loader reads it. The tests then poll until pictureFile(video) exists and the VideoView
 * is visible.
 */
package ru.syvotra.developer.abdulaev.tables.settings

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.VideoView
import androidx.appcompat.widget.Toolbar
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.Start
import ru.syvotra.developer.abdulaev.tables.activity.FaqActivity
import ru.syvotra.developer.abdulaev.tables.activity.SettingActivity
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.helpers.pictureFile
import java.io.File

/** WorkManager keeps one instance per JVM, bound to the first test's app (its network, its files): each test needs its own. */
internal fun freshWorkManager() {
    // Both static fields are set to null by reflection, so neither keeps the previous test's
    // instance and the next WorkManager.getInstance call has to build a new one.
    listOf("sDelegatedInstance", "sDefaultInstance").forEach {
        WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
    }
}

/** The device is on a validated network (WorkManager's CONNECTED constraint). */
internal fun online() {
    val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
    // The capabilities start from a new ShadowNetworkCapabilities instance, so every transport and
    // capability is added here. At the end they are attached to whatever network cm.activeNetwork
    // reports.
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

@RunWith(RobolectricTestRunner::class)
class FaqTest {

    /**
     * This is a getter rather than a stored value, so each access reads the application
     * Robolectric created for the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        // This has to run before anything in the test touches WorkManager, or getInstance would
        // hand back the instance tied to an earlier test's application.
        freshWorkManager()
        FirebaseAuth.getInstance().signOut()
        FirebaseAnalytics.instance.events.clear()
        online()
    }

    @After
    fun clear() {
        // Cancelling here keeps work queued by this test from running on into the next one.
        WorkManager.getInstance(app).cancelAllWork()
        FirebaseAuth.getInstance().signOut()
        FirebaseAnalytics.instance.events.clear()
    }

    /**
     * This name is used both for the upload folder and for the pictureFile lookup whose path the
     * VideoView is expected to play.
     */
    private val video = "useFbButton.mp4"

    /** The video as it lies in the Storage stand-in's public folder. */
    private fun upload() = File(app.filesDir, "fake-storage/faq_videos/$video")
        .apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048) { it.toByte() }) }

    /**
     * The path is main, then settings through the options item, then the paint row, then the info
     * icon. Each view is polled for up to 2 seconds because it is not present right after the
     * preceding click.
     */
    private fun faqFromPaint(): FaqActivity {
        val main = Start.launch() as MainActivity
        main.onOptionsItemSelected(RoboMenuItem(R.id.settings))
        val s = Start.follow(main) as SettingActivity
        Start.idleUntil(2_000) { s.findViewById<View>(R.id.paint) != null }
        s.findViewById<View>(R.id.paint)!!.performClick()
        Start.idleUntil(2_000) { s.findViewById<View>(R.id.useFbButtonInfo) != null }
        s.findViewById<View>(R.id.useFbButtonInfo)!!.performClick()
        return Start.follow(s) as FaqActivity
    }

    @Test // ⓘ floating button → FaqActivity plays the video loaded at the first start
    fun showsVideo() {
        upload()
        val faq = faqFromPaint()
        val videoView = faq.findViewById<VideoView>(R.id.videoView)!!
        // Both conditions are required because visibility alone could be reached before the local
        // copy has been written.
        Start.idleUntil(15_000) { pictureFile(video).exists() && videoView.visibility == View.VISIBLE }
        assertEquals(faq.getString(R.string.floating_button), faq.findViewById<Toolbar>(R.id.toolbar)!!.title)
        assertEquals(View.VISIBLE, videoView.visibility)
        assertEquals(View.GONE, faq.findViewById<View>(R.id.progress)!!.visibility)
        assertTrue(pictureFile(video).exists())
        assertEquals(pictureFile(video).absolutePath, shadowOf(videoView).videoPath)
        // Opening the screen from the floating-button info must log tutorial_begin with source
        // useFbButton.
        assertTrue(FirebaseAnalytics.instance.events.any { it.name == "tutorial_begin" && it.params?.getString("source") == "useFbButton" })
    }

    @Test // video missing at first: playback error → loaded again → shown
    fun loadsAgainAfterError() {
        val faq = faqFromPaint()
        val videoView = faq.findViewById<VideoView>(R.id.videoView)!!
        // With nothing uploaded, the view is still expected to become visible, and the file is
        // then confirmed to be absent.
        Start.idleUntil(15_000) { videoView.visibility == View.VISIBLE }
        assertFalse(pictureFile(video).exists())
        // The file becomes available only now. The shadow's error listener is then called directly
        // (what 1, extra 0) to act as a failed playback, which is expected to start a second load.
        upload()
        shadowOf(videoView).onErrorListener.onError(null, 1, 0)
        Start.idleUntil(15_000) { pictureFile(video).exists() && videoView.visibility == View.VISIBLE }
        assertTrue(pictureFile(video).exists())
        assertEquals(View.VISIBLE, videoView.visibility)
        assertEquals(View.GONE, faq.findViewById<View>(R.id.progress)!!.visibility)
        assertEquals(pictureFile(video).absolutePath, shadowOf(videoView).videoPath)
    }
}
