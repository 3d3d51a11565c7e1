/*
 * Takes a photo with the device camera into a file prepared in advance and reports that file's
 * name. launch asks for camera permission, then builds an ACTION_IMAGE_CAPTURE intent, creates a
 * timestamped picture file, remembers its name in currentPhotoName and points the camera at it
 * through EXTRA_OUTPUT. When the camera returns RESULT_OK, resultLauncher passes the remembered
 * name, not a Uri, to callback. The launcher is registered during construction, so the helper must
 * be created while the fragment can still register for results.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.result_callers

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import ru.syvotra.developer.abdulaev.tables.helpers.Permission
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.pictureFile
import ru.syvotra.developer.abdulaev.tables.helpers.uriFromProvider
import ru.syvotra.developer.abdulaev.tables.settings.getBasicActivity

/** Произведение фотографии камерой устройства
 * Сохранение имени файла фотографии */
class CameraImagePickHelper(private val fragment: Fragment) : ResultCaller {

    /**
     * Set only by createImageFile and read back when the camera result arrives; stays null until a
     * launch gets a file.
     */
    private var currentPhotoName: String? = null

    /**
     * Receives the photo file name; the default does nothing, so results are dropped until a
     * caller assigns it.
     */
    override var callback: (Any?) -> Unit = { }

    /** При успешном завершении операции запускается callback */
    override val resultLauncher: ActivityResultLauncher<Intent> = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Any other result code, such as a cancel, leaves callback uncalled even though
            // currentPhotoName was already set.
            callback(currentPhotoName)
        }
    }

    /** Создание картиночного файла для сохранения */
    private fun createImageFile(): File {
        // The stamp has one-second resolution, so two launches within the same second produce the
        // same file name.
        val timeStamp = SimpleDateFormat("yyyy_MM_dd_HH-mm-ss").format(Date())
        return pictureFile("${timeStamp}_.jpg").also { currentPhotoName = it.name }
    }

    override fun launch() {
        Permission.requestAccess(fragment.getBasicActivity(), Permission.CAMERA) {
            val activity = fragment.requireActivity()
            try {
                Intent(MediaStore.ACTION_IMAGE_CAPTURE).let { takePictureIntent ->
                    takePictureIntent.resolveActivity(activity.packageManager)?.also {
                        // An IOException here gives null, and then no camera is started and no
                        // callback follows.
                        val photoFile: File? = try {
                            createImageFile()
                        } catch (ex: IOException) {
                            null
                        }
                        photoFile?.also { file ->
                            val photoURI: Uri = uriFromProvider(activity, file)
                            // The camera writes the full image to this Uri, which is why the
                            // result's own data is ignored and only the remembered name is
                            // returned.
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                            resultLauncher.launch(takePictureIntent)
                        }
                    }
                }
            } catch (ex: Exception) {
                // Any other exception in the block is only logged, so the caller sees nothing
                // happen.
                logD("___tryCatch ex: ${ex.fillInStackTrace()}")
            }
        }
    }
}
