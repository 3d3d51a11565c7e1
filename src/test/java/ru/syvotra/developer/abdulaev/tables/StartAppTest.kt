package ru.syvotra.developer.abdulaev.tables

import android.content.ComponentName
import android.content.Intent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: the launcher activity, through Splash and back, then a PNG of the
 * screen reached (app/target/start-screen.png). -Dstart.activity=<class> opens another activity.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    @Test
    fun startReachesTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Any activity class can be chosen with -Dstart.activity; the default is MainActivity.
        val target = System.getProperty("start.activity") ?: "ru.syvotra.developer.abdulaev.tables.activity.main.MainActivity"
        val activity = Start.launch(Intent().setComponent(ComponentName(app, target)))
        // Fails if the chain stopped elsewhere, such as on Splash, or if the target is already
        // finishing.
        assertTrue(activity.javaClass.name == target && !activity.isFinishing)
        println("start: reached ${activity.javaClass.simpleName}, screenshot ${Start.screenshot(activity, "start-screen.png")}")
    }
}
