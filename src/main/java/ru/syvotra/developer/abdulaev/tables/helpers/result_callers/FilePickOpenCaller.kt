/*
 * Opens the system content picker filtered to zip files and returns the chosen document's Uri
 * through callback. launch builds an ACTION_GET_CONTENT intent, suggests the stored backup path as
 * the start location on API 26 and newer, and wraps it in a chooser. On RESULT_OK resultLauncher
 * passes result.data?.data, which may be null.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.result_callers

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Build
import android.provider.DocumentsContract
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref

/** Выбор zip-файла резервной копии на телефоне */
class FilePickOpenCaller(activity: AppCompatActivity) : ResultCaller {

    /**
     * Receives the picked Uri; the default does nothing.
     */
    override var callback: (Any?) -> Unit = {  }

    /** По полученному URI из входящих данных запускается callback */
    override val resultLauncher: ActivityResultLauncher<Intent> = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result?.resultCode == RESULT_OK) {
            callback(result.data?.data)
        }
    }

    override fun launch() {
        val chooseFile = Intent(Intent.ACTION_GET_CONTENT)
        chooseFile.type = "application/zip"
        // EXTRA_INITIAL_URI exists only from API 26, so older devices open at the picker's default
        // location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            chooseFile.putExtra(DocumentsContract.EXTRA_INITIAL_URI, SharedPref.Setting.BackupPref.backupPath)
        resultLauncher.launch(Intent.createChooser(chooseFile, "Select backup file"))
    }
}
