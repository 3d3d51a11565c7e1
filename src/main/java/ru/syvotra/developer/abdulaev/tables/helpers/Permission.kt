/*
 * Pairs a fixed set of Android runtime permissions with short descriptions and checks or requests
 * them for a BasicActivity. Read and write storage are always checked together and requested
 * through the activity's own file-system flow. Every other entry is checked with
 * checkSelfPermission. When it is missing, the app either requests it through the activity's
 * launcher or only shows a toast.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import ru.syvotra.developer.abdulaev.tables.activity.BasicActivity

enum class Permission(val permission: String, val description: String) {
    RECORD_AUDIO(android.Manifest.permission.RECORD_AUDIO, "audio record"),
    WRITE_FILES(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "write files"),
    READ_FILES(android.Manifest.permission.READ_EXTERNAL_STORAGE, "read files"),
    CONTACTS(android.Manifest.permission.READ_CONTACTS, "contacts"),
    CALL(android.Manifest.permission.CALL_PHONE, "phone call"),
    CAMERA(android.Manifest.permission.CAMERA, "camera"),
    ACCOUNTS(android.Manifest.permission.GET_ACCOUNTS, "get accounts");

    companion object {
        /**
         * Returns true when granted; for either file entry, both storage permissions must be
         * granted.
         */
        fun chePermission(activity: BasicActivity, permission: Permission): Boolean =
            when (permission) {
                WRITE_FILES, READ_FILES -> checkFileSystemPermissions(activity)
                else -> {
                    activity.checkSelfPermission(permission.permission) ==
                            PackageManager.PERMISSION_GRANTED
                }
            }

        /**
         * Uses ContextCompat, so any Context works; false if either READ_ or
         * WRITE_EXTERNAL_STORAGE is not granted.
         */
        fun checkFileSystemPermissions(context: Context): Boolean {
            return ContextCompat.checkSelfPermission(
                context, android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
        }


        fun requestAccess(
            activity: BasicActivity,
            permission: Permission,
            grantedResult: (activity: BasicActivity) -> Unit
        ) {
            // An already granted permission runs the callback right away, on the calling thread.
            if (chePermission(activity, permission)) grantedResult.invoke(activity)
            else when (permission) {
                WRITE_FILES, READ_FILES -> {
                    activity.requestFileSystemPermission(grantedResult)
                }
                else -> {
                    // When a rationale should be shown, only a toast appears: no request is made
                    // and grantedResult does not run.
                    if (activity.shouldShowRequestPermissionRationale(permission.permission)) {
                        activity.toast(
                            "Access of ${permission.description} denied, enable permission!"
                        )
                    } else activity.requestPermissionLauncher
                        .launch(permission) {
                            // The launcher receives the entry plus this lambda, which passes the
                            // same activity to grantedResult.
                            grantedResult.invoke(activity)
                        }
                }
            }
        }

    }

}
