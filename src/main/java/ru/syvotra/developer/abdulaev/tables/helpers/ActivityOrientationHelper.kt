/*
 * Extensions that set the activity's requested orientation: freezing it at the current one,
 * handing it back to the user, or forcing portrait.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration

fun Activity.orientationLock() {
    // Configuration and ActivityInfo use different values for landscape
    requestedOrientation = when (val orientation = resources.configuration.orientation) {
        // Other values, portrait included, are passed through unchanged as the requested
        // orientation.
        Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        else -> orientation
    }
}

fun Activity.orientationUnlock() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
}

fun Activity.orientationToPortrait() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}
