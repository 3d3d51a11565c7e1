/*
 * Base activity that first checks whether the app has finished starting. If it has not, it hands
 * the launching intent to the splash screen and closes itself. Otherwise it registers a local
 * broadcast receiver that requests read and then write storage permission.
 * requestFileSystemPermission runs its callback at once when permissions are already held, and
 * otherwise shows the permission dialog.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.dialogs.PermissionDialog
import ru.syvotra.developer.abdulaev.tables.helpers.MultiCallerForAll
import ru.syvotra.developer.abdulaev.tables.helpers.Permission
import ru.syvotra.developer.abdulaev.tables.helpers.result_callers.StoragePermissionLauncher
import ru.syvotra.developer.abdulaev.tables.services.local_broadcast.ActivityBroadcastManager
import ru.syvotra.developer.abdulaev.tables.services.local_broadcast.Receiver

/**
 * App activity extension.
 */
abstract class BasicActivity : AppCompatActivity() {

    val queueExecutor = MultiCallerForAll<Any?>(lifecycleScope, "__basic activity caller")
    val abm = ActivityBroadcastManager(this)
    val requestPermissionLauncher = StoragePermissionLauncher(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Using "!= true" treats a null value, meaning startup state not yet set, the same as not
        // started.
        if (app.appStartedLD.value != true) {
            val splashIntent = Intent(this, Splash::class.java)
            intent?.let {
                // The splash intent carries this activity's class name under "activity", plus the
                // original extras, action and data.
                splashIntent.putExtra("activity", javaClass.name)
                splashIntent.putExtras(it)
                splashIntent.action = intent.action
                splashIntent.data = intent.data
            }
            startActivity(splashIntent)
            overridePendingTransition(R.anim.splash_show, R.anim.splash_hide)
            finish()
            // Returning here stops the receiver from being registered on an activity that is
            // already finishing.
            return
        }

        abm.register("storage_permission_request", Receiver {
            // The write request is launched only inside the read request's callback.
            // PermissionDialog.permissionGranted then receives this activity.
            requestPermissionLauncher.launch(Permission.READ_FILES) {
                requestPermissionLauncher.launch(Permission.WRITE_FILES) {
                    PermissionDialog.permissionGranted.invoke(this)
                }
            }
        })

    }

    fun requestFileSystemPermission(permissionGrantedResult: (BasicActivity) -> Unit) {
        if (Permission.checkFileSystemPermissions(this)) permissionGrantedResult.invoke(this)
        else PermissionDialog.show(supportFragmentManager, permissionGrantedResult)
    }

}
