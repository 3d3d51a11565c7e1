/*
 * Wraps a context so that asking it for the application context returns a wrapper whose window
 * service is a guarded WindowManager. That manager forwards every call to the real one except
 * addView, where a BadTokenException is logged instead of thrown. Only calls that reach the window
 * manager through this wrapper's getApplicationContext are guarded.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/** Context for a Toast on API 25, where showing it after its window token is gone throws BadTokenException. */
class SafeToastCtx(ctx: Context) : ContextWrapper(ctx) {

    /**
     * Builds a new wrapper on each call.
     */
    override fun getApplicationContext(): Context = WindowCtx(baseContext.applicationContext)

    private class WindowCtx(base: Context) : ContextWrapper(base) {
        override fun getSystemService(name: String): Any? =
            if (name == WINDOW_SERVICE) SafeWindowManager(baseContext.getSystemService(name) as WindowManager)
            else super.getSystemService(name)
    }

    /**
     * Kotlin delegation forwards every other WindowManager method, removeView among them,
     * unchanged to base.
     */
    private class SafeWindowManager(private val base: WindowManager) : WindowManager by base {
        override fun addView(view: View, params: ViewGroup.LayoutParams) {
            try {
                base.addView(view, params)
            } catch (e: WindowManager.BadTokenException) {
                logD("___tryCatch ex: ${e.fillInStackTrace()}")
            }
        }
    }
}
