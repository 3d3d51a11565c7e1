/*
 * Shared shape of the launchers: assign callback first, then call launch.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.result_callers

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

interface ResultCaller {
    var callback: (Any?) -> Unit
    val resultLauncher: ActivityResultLauncher<Intent>
    fun launch()
}
