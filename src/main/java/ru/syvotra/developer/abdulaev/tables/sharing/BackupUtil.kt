/*
 * Exports pages and preferences into a timestamped zip backup and restores pages from such a zip,
 * with both running through io. Below Android 11 the zip is written straight to the backup path.
 * From Android 11 it is built in the cache, copied into MediaStore and then deleted from the
 * cache. Export turns any exception into false. Import returns false only when unzipping fails.
 */
package ru.syvotra.developer.abdulaev.tables.sharing

import android.content.ContentValues
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.R
import android.os.Bundle
import android.provider.MediaStore

import com.google.firebase.analytics.FirebaseAnalytics

import java.io.File
import java.io.FileInputStream

import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.ZipManager
import ru.syvotra.developer.abdulaev.tables.helpers.copyTo
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.model.PrefDate
import ru.syvotra.developer.abdulaev.tables.repo

import splitties.init.appCtx

object BackupUtil {

    /**
     * Spaces and colons in the formatted date are replaced, so a time such as 12:30 becomes 12-30
     * in the file name.
     */
    internal fun genBackupName() : String =
        ("accounting_tables_backup_" +
                PrefDate.getDate(1, System.currentTimeMillis(), true, false)
                    .replace(' ', '_')
                    .replace(':', '-')
                + ".zip")

    suspend fun export(): Boolean = io {
        try {
            val prefs = SharedPref.exportPrefs()
            val pages = repo.getPageList(true, true)

            val bckpName = genBackupName()
            // R is the Android 11 version code, so older devices write the zip file directly under
            // the backup path.
            if (SDK_INT < R) {
                val file = File(SharedPref.Setting.BackupPref.backupPath, bckpName)
                ZipManager.zipBackup(
                    pages = pages,
                    sharedPref = prefs,
                    zipFile = file
                )
            } else {
                val out = File(appCtx.cacheDir, bckpName)
                ZipManager.zipBackup(
                    pages = pages,
                    sharedPref = prefs,
                    zipFile = out
                )

                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, bckpName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "application/zip")
                    // On this branch the backup path is passed to MediaStore as a relative path
                    // rather than used as an absolute file path.
                    put(MediaStore.MediaColumns.RELATIVE_PATH, SharedPref.Setting.BackupPref.backupPath)
                }
                val resolver = appCtx.contentResolver

                // A null URI or output stream throws at the !! checks, and the catch below turns
                // that into false.
                val uri = resolver.insert(MediaStore.Files.getContentUri("external"), values)

                val ins = FileInputStream(out)
                val os = resolver.openOutputStream(uri!!)!!

                ins.copyTo(os)

                // The cache copy is removed only after its bytes have been copied into MediaStore.
                out.delete()
            }
            // The page list's string form is logged as the share source.
            val bundle = Bundle().apply { putString(FirebaseAnalytics.Param.SOURCE, pages.toString()) }

            fire.analyticsEvent { logEvent(FirebaseAnalytics.Event.SHARE, bundle) }
            true
        } catch (ex: Exception) {
            logD("___tryCatchResult ex: ${ex.fillInStackTrace()}")
            false
        }
    }

    suspend fun import(inputZipBackup: File): Boolean = io {
        // The current time in the folder name gives each import its own cache directory.
        val folderPath = app.cacheDir.absolutePath + "/${System.currentTimeMillis()}/"

        val pages = try {
            ZipManager.unzipBackup(inputZipBackup, folderPath)
        } catch (ex: Exception) {
            logD("___tryCatchResult ex: ${ex.fillInStackTrace()}")
            null
        }
        // Pages are imported only when unzipping succeeded; an exception from importPages is not
        // caught here.
        if (pages != null) {
            repo.importPages(pages)
            true
        } else false
    }

}
