/*
 * Computes the navigation bar height in pixels. On Android 11 and newer it uses window insets; on
 * older versions it uses the gap between the real and usable display sizes.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowInsets
import android.view.WindowManager

@Suppress("DEPRECATION")
val Context.navigationBarHeight: Int
    get() {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = windowManager.currentWindowMetrics

            val insets = metrics.windowInsets
                .getInsets(WindowInsets.Type.navigationBars());

            return insets.bottom;
        } else {
            val display = windowManager.defaultDisplay
            val usableSize = Point()
            val realSize = Point()
            display?.getSize(usableSize)
            display?.getRealSize(realSize)
            // The bar is taken to be on the side where the usable size falls short, with width
            // checked first: real 1080x2400 and usable 1080x2280 give 120, and equal sizes give 0.
            return if (usableSize.x < realSize.x) {
                realSize.x - usableSize.x
            } else if (usableSize.y < realSize.y) {
                realSize.y - usableSize.y
            } else 0
        }
    }
