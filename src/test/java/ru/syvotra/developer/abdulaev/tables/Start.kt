package ru.syvotra.developer.abdulaev.tables

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import ru.syvotra.developer.abdulaev.tables.activity.Splash
import ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity
import ru.syvotra.developer.abdulaev.tables.database.Database
import java.io.File
import java.io.FileOutputStream
import java.util.WeakHashMap
import java.time.Duration

/** Starts the app as the launcher does and follows every activity it starts, as a user sees it. */
object Start {
    /** Runs the main looper and lets background work finish until [done] or the time is up. */
    fun idleUntil(millis: Long = 20_000, done: () -> Boolean = { false }): Boolean {
        // The deadline uses the wall clock because idle() runs only tasks already due and never
        // moves the looper clock.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            // The sleep lets background threads make progress between passes.
            Thread.sleep(20)
        }
        return false
    }

    /** Like [idleUntil], but moves the clock on frame by frame, for screens that animate without end. */
    fun frames(millis: Long = 20_000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // Each pass moves the looper clock 16 ms, about one frame at 60 Hz.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (done()) return true
            Thread.sleep(5)
        }
        return false
    }

    /** Launches [intent] (the launcher's by default) and follows each activity started in turn (Splash, then the target). */
    fun launch(intent: Intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)): Activity {
        freshDatabase()
        var activity = open(intent)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Follows at most ten starts, so a loop of activities cannot spin forever.
        repeat(10) {
            // Waits until another activity was started, or until the current one has settled: not
            // Splash and not finishing.
            idleUntil { app.peekNextStartedActivity() != null || activity !is Splash && !activity.isFinishing }
            // If nothing more was started, the last activity gets 500 ms to finish its work and is
            // returned.
            val next = app.nextStartedActivity ?: return activity.also { idleUntil(500) }
            activity = open(next)
        }
        return activity
    }

    /**
     * Keys are weak, so destroyed activities do not keep their controllers alive. turn works only
     * on activities made by open.
     */
    private val controllers = WeakHashMap<Activity, ActivityController<out Activity>>()

    /**
     * The intent needs an explicit component. setup() takes the activity through create, start,
     * resume and visible.
     */
    fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()
            .also { controllers[it.get()] = it }.get()

    /** Turns the screen: [activity] is destroyed and made again from its saved state, as on a rotation. */
    fun turn(activity: Activity): Activity = controllers.getValue(activity).recreate().get().also { idleUntil(1_000) }

    /** Opens the activity that [activity] started last. */
    fun follow(activity: Activity): Activity {
        idleUntil(5_000) { shadowOf(activity.application).peekNextStartedActivity() != null }
        // If nothing was started within 5 s, nextStartedActivity is null and open throws.
        return open(shadowOf(activity.application).nextStartedActivity)
    }

    /** Presses [list] where [handle] is on screen and drags the finger down to [toY] (in [list]'s coordinates), frame by frame. */
    fun drag(list: View, handle: View, toY: Float) {
        val frames = { ms: Long -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)) }
        val at = IntArray(2).also { handle.getLocationInWindow(it) }
        val origin = IntArray(2).also { list.getLocationInWindow(it) }
        // This is the handle's centre in list coordinates. Example: handle at window (40, 300)
        // sized 80×40, list at (0, 100), gives x = 80, y = 220.
        val x = at[0] - origin[0] + handle.width / 2f
        var y = at[1] - origin[1] + handle.height / 2f
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int) = list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)).also { frames(16) }
        touch(MotionEvent.ACTION_DOWN)
        // Moves 8 px per frame, so the last step may pass toY by up to 8 px. A start already at or
        // below toY sends no moves.
        while (y < toY) { y += 8f; touch(MotionEvent.ACTION_MOVE) }
        touch(MotionEvent.ACTION_UP)
        frames(1_000)
    }

    fun screenshot(activity: Activity, name: String): File {
        val decor = activity.window.decorView
        // createBitmap rejects a zero size, as happens before the first layout, hence the minimum
        // of 1.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val out = File(System.getProperty("screenshot.dir", "target"), name)
        out.parentFile?.mkdirs()
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }

    /** Room's database is a JVM-wide singleton in the app; each Robolectric test has its own files. */
    fun freshDatabase() {
        // Clears the static field so the next access builds a database in this test's own files.
        Database::class.java.getDeclaredField("database").apply { isAccessible = true }.set(null, null)
    }
}
