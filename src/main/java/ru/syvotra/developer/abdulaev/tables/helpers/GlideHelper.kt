/*
 * Loads images into an ImageView through Glide with a placeholder, an error icon, disk caching,
 * fit-or-crop scaling and an optional fixed size. putImageOnProgress observes a file's download
 * status, looked up by file name. While the status is anything other than -2, -1 or 100, it shows
 * a downloading icon. On one of those three values it clears the view's foreground and passes the
 * file to putImage.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.repo
import java.io.File

object GlideHelper {
    fun putImage(imageView: ImageView,
                 path: Any?,
                 mode: Int,
                 width: Int = 0,
                 height: Int = 0) {
        // A null path, or one whose toString is blank (an empty String or a File with an empty
        // path), clears the image and skips Glide entirely.
        if (path == null || path.toString().isBlank()) {
            imageView.setImageBitmap(null)
            return
        }
        Glide.with(imageView.context)
                .load(path)
                .priority(Priority.LOW)
                .error(R.drawable.ic_image_error)
                .placeholder(R.drawable.ic_square)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)//используем встроенное кэширование
                .apply { //выбираем варианты обрезки и масштабирования
                    // Only IMAGE_FIT fits; IMAGE_CROP and any other value crop. Unless both sizes
                    // are positive, Glide sizes the load from the view.
                    if (mode == IMAGE_FIT) fitCenter()
                    else centerCrop()
                }
                .apply { if (width > 0 && height > 0) override(width, height) } //устанавливаем размер загружаемого файла
                .into(imageView)
    }

    fun putImageOnProgress(lifecycleOwner: LifecycleOwner,
                           imageView: ImageView,
                           file: File,
                           mode: Int,
                           width: Int = 0,
                           height: Int = 0) {
        // Each branch returns a Boolean to observeOnce: -1 and 100 return true, while -2 and every
        // other status return false.
        repo.syncService.fireStorage.addLoadingFileLiveData(file.name).observeOnce(lifecycleOwner) { fileDownloadStatus ->
            when (fileDownloadStatus) {
                -2 -> {
                    imageView.foreground = null
                    putImage(imageView, file, mode, width, height)
                    false
                }
                -1, 100 -> {
                    imageView.foreground = null
                    putImage(imageView, file, mode, width, height)
                    true
                }
                else -> {
                    //пока файл загружается, показываем индикатор загрузки
                    if (imageView.foreground == null) {
                        imageView.setImageResource(R.drawable.ic_downloading)
                        setProgressBackground(imageView)
                    }
                    false
                }
            }
        }
    }
}
