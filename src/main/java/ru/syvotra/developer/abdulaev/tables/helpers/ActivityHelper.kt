/*
 * Reports whether the activity's current configuration orientation equals either of the two
 * portrait constants it is compared against.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration

fun Activity.isPortrait(): Boolean {
    val orientation = resources.configuration.orientation
    return (orientation == Configuration.ORIENTATION_PORTRAIT ||
            orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
}
