/*
 * Wraps a StartActivityForResult registration so callers can launch an intent and receive the
 * ActivityResult in callback.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

class ActivityResultHelper(caller: ActivityResultCaller,
                           callback: (result: ActivityResult) -> Unit) {

    /**
     * Registration runs during construction, so AndroidX requires the helper to be created before
     * the caller reaches STARTED.
     */
    private val result: ActivityResultLauncher<Intent> =
        caller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            callback(it)
        }

    fun launch(intent: Intent) {
        result.launch(intent)
    }
}
