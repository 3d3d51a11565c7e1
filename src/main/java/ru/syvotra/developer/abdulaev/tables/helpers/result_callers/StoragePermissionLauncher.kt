/*
 * Runs a caller's action once a storage permission is held, asking the system only when a check
 * shows it missing. The result launcher is registered while the object is built, which AndroidX
 * requires to happen before the activity starts.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.result_callers

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import ru.syvotra.developer.abdulaev.tables.activity.BasicActivity
import ru.syvotra.developer.abdulaev.tables.helpers.Permission
import ru.syvotra.developer.abdulaev.tables.helpers.logD

class StoragePermissionLauncher(private val activity: BasicActivity) {

    private var callback: () -> Unit = {}
    private val resultLauncher: ActivityResultLauncher<String> = activity.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->

        callback()
            logD("storage permission is $isGranted")
    }

    fun launch(permission: Permission, callback: () -> Unit) {
        val writeGranted = Permission.chePermission(activity, Permission.WRITE_FILES)
        if (permission == Permission.WRITE_FILES && writeGranted) {
            callback()
            return
        }
        val readGranted = Permission.chePermission(activity, Permission.READ_FILES)
        if (permission == Permission.READ_FILES && readGranted) {
            callback()
            return
        }
        // Kept in a field for the result handler, which runs it whether or not the permission was
        // granted; a newer launch replaces it.
        this.callback = callback
        resultLauncher.launch(permission.permission)
    }

}
