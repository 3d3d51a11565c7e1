/*
 * Lets the user pick images through a system chooser and stores a copy of each in the app's
 * picture files. The launcher is registered with the fragment in the constructor, so the Activity
 * Result API requires the helper to be built before the fragment is started. Set callback, then
 * call launch; the result handler collects the URIs and copies them one at a time.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.result_callers

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import java.text.SimpleDateFormat
import java.util.Date
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.pictureFile

/** Выбор картинок из галереи устройства
 * Копирование каждой картинки в файл картинок, callback получает список имён файлов */
class GalleryImagePickHelper(private val fragment: Fragment) : ResultCaller {

    override var callback: (Any?) -> Unit = { }

    override val resultLauncher: ActivityResultLauncher<Intent> = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data ?: return@registerForActivityResult
            val uris = mutableListOf<Uri>()
            // Several picks arrive in clipData. A single pick may come only in data, which is read
            // only when clipData gave nothing.
            data.clipData?.let { clip -> for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri) }
            if (uris.isEmpty()) data.data?.let { uris.add(it) }
            // Images that fail to copy are dropped, so the list can be shorter than the selection
            // or empty. A cancelled pick never calls callback.
            callback(uris.mapIndexedNotNull { index, uri -> copyToPictureFile(uri, index) })
        }
    }

    private fun copyToPictureFile(uri: Uri, index: Int): String? = try {
        // The index in the name keeps images copied within the same second apart, e.g. the same
        // stamp followed by _0_.jpg and _1_.jpg for two images.
        val timeStamp = SimpleDateFormat("yyyy_MM_dd_HH-mm-ss").format(Date())
        val file = pictureFile("${timeStamp}_${index}_.jpg")
        // A null stream throws here and, like any copy error, is caught below, so this image
        // yields null.
        fragment.requireContext().contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        file.name
    } catch (ex: Exception) {
        logD("___tryCatch ex: ${ex.fillInStackTrace()}")
        null
    }

    override fun launch() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        resultLauncher.launch(Intent.createChooser(intent, null))
    }
}
