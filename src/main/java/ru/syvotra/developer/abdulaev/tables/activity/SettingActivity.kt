/*
 * The settings screen hosts the Setting fragment and restores backups. A picked file is copied
 * into a cache zip inside a progress dialog, passed to BackupUtil.import, and deleted whatever the
 * outcome; a toast then reports the result. The fragment is added only on first creation, so
 * recreating the activity does not stack a second copy.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import java.io.File
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.databinding.ActivitySettingBinding
import ru.syvotra.developer.abdulaev.tables.dialogs.ProgressDialog
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.helpers.result_callers.FilePickOpenCaller
import ru.syvotra.developer.abdulaev.tables.helpers.toast
import ru.syvotra.developer.abdulaev.tables.settings.Setting
import ru.syvotra.developer.abdulaev.tables.sharing.BackupUtil
import ru.syvotra.developer.abdulaev.tables.viewmodels.SettingViewModel
import splitties.resources.color

class SettingActivity : BasicActivity() {

    lateinit var binding: ActivitySettingBinding
    val viewModel: SettingViewModel by viewModels()

    /** The picked backup zip is copied to the cache and restored; the main screen re-inits on return */
    val filePickOpenCaller = FilePickOpenCaller(this).apply {
        // Only Uri results are handled. Any other result, such as a cancelled pick, does nothing.
        callback = { uri ->
            if (uri is Uri) ProgressDialog.runOnProgress(supportFragmentManager) {
                val imported = io {
                    // The timestamp gives each import its own cache file name.
                    val zip = File(cacheDir, "backup_${System.currentTimeMillis()}.zip")
                    try {
                        // The content is copied into a file because import takes a File. A null
                        // stream makes !! throw, which the catch below turns into a failure.
                        contentResolver.openInputStream(uri)!!.use { input -> zip.outputStream().use { input.copyTo(it) } }
                        BackupUtil.import(zip)
                    } catch (ex: Exception) {
                        // Any exception during the copy or the import makes the result false.
                        false
                    } finally {
                        // The temporary zip is deleted on success, on a false result and on an
                        // exception.
                        zip.delete()
                    }
                }
                // The toast is shown after the io block has returned its result.
                if (imported) toast(R.string.imported) else toast("Error")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setTitleTextColor(color(R.color.colorOnPrimary))
        // After recreation the fragment manager restores the fragment itself, so the fragment is
        // added only when there is no saved state.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, Setting(), "setting")
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow acts as back. The item is still passed to super afterwards.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }
}
