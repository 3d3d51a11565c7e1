package ru.syvotra.developer.abdulaev.tables.helpers

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import ru.syvotra.developer.abdulaev.tables.activity.FaqActivity

/** Folder of the backups and exports, relative to the storage root. */
const val backupFolder = "Documents/AccountingTables/"

/** Folder of the pictures of image cells (and the loaded FAQ videos); set by [setFilesFolder]. */
var pictureDir: String = ""
    private set

fun setFilesFolder(path: String) {
    pictureDir = path + "pictures"
    File(pictureDir).mkdirs()
}

fun pictureFile(name: String): File = File(pictureDir, name)

/** The pictures of image cells (the FAQ videos kept beside them are left out). */
fun pictures(): List<File> {
    val videos = FaqActivity.FaqType.values().map { it.fileName }
    return File(pictureDir).listFiles()?.filter { it.isFile && it.name !in videos }.orEmpty()
}

fun uriFromProvider(context: Context, file: File): Uri =
    FileProvider.getUriForFile(context, "${context.packageName}.provider", file)

/** Scales a picture down to the screen size and stores it as JPEG in the same file. */
suspend fun Activity.compressImage(file: File) = io {
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(file.path, bounds)
    val screen = resources.displayMetrics.run { maxOf(widthPixels, heightPixels) }.coerceAtLeast(1)
    var sampleSize = 1
    while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= screen) sampleSize *= 2
    val bitmap = BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
        ?: return@io
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }
    bitmap.recycle()
}

fun getDp(dp: Int): Int = dp.dp

@Suppress("UNCHECKED_CAST")
fun <T> Any?.asCast(): T = this as T

inline fun ifTrue(condition: Boolean, block: () -> Unit) {
    if (condition) block()
}

/** Copies the stream into [out] and closes this stream; [out] is flushed, not closed. */
infix fun InputStream.copyTo(out: OutputStream): Long =
    use { input -> input.copyTo(out, DEFAULT_BUFFER_SIZE).also { out.flush() } }
