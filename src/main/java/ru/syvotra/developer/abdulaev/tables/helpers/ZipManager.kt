/*
 * Packs cards, pages and settings into zip archives and unpacks them again. On export, each card
 * is written as JSON under tables/, its pictures under images/, and for backups each page as JSON
 * under pages/ plus an app.setting entry. On import, every entry is first extracted into a folder,
 * skipping any whose path leaves it, then images are moved into pictureDir and the extracted table
 * files are parsed with gson. Reading must follow extraction, because readTable works on files
 * already on disk.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.StandardCopyOption
import java.util.Collections
import java.util.HashMap
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.syvotra.developer.abdulaev.tables.gson
import ru.syvotra.developer.abdulaev.tables.database.entities.Page
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.collectImages
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.sharing.Sharing

@Suppress("BlockingMethodInNonBlockingContext")
object ZipManager {

    private const val pagesFolder = "pages"
    private const val tablesFolder = "tables"
    private const val imagesFolder = "images"

    /**
     * Extracts the whole archive, then reads only the first file listed in tables/. Returns null
     * when that folder does not exist, and in that case images are left in the unzip folder rather
     * than moved.
     */
    fun unzipTable(zipFile: File, unzipFolder: String): Card? {
        ZipFile(zipFile).use {
            Collections.list(it.entries()).forEach { entry -> unzipEntry(unzipFolder, entry, it) }
            val tables = File(unzipFolder, tablesFolder).listFiles()
            val table = tables?.first() ?: return null
            moveImagesToAppDir(unzipFolder)
            return readTable(table)
        }
    }

    /**
     * Runs on the IO dispatcher. Each page gets, wrapped in SingleObserverLiveData, every table
     * whose pageId equals its refId; tables matching no page are dropped.
     */
    suspend fun unzipBackup(file: File, unzipFolder: String): List<Page> =
        withContext(Dispatchers.IO) {
            ZipFile(file).use { zip ->
                Collections.list(zip.entries()).forEach { entry -> unzipEntry(unzipFolder, entry, zip) }
            }
            moveImagesToAppDir(unzipFolder)
            val tables = File(unzipFolder, tablesFolder).listFiles()?.mapNotNull { readTable(it) }.orEmpty()
            File(unzipFolder, pagesFolder).listFiles()?.map { pageFile ->
                gson.fromJson(pageFile.reader(), Page::class.java)
            }.orEmpty().onEach { page ->
                tables.filter { it.pageId == page.refId }.forEach { page.cards.add(main { SingleObserverLiveData(it) }) }
            }
        }

    /**
     * Each entry goes to the first file whose name contains the entry name, so "a.txt" would also
     * match "data.txt"; unmatched entries are skipped. ISO-8859-1 maps every byte to one char, but
     * reading line by line rewrites line endings and always adds a trailing newline.
     */
    fun unzip(files: List<File>, zipFile: ZipFile) {
        zipFile.use { zip ->
            zip.entries().asSequence().forEach { entry ->
                zip.getInputStream(entry).use { input ->
                    BufferedReader(InputStreamReader(input, "ISO-8859-1")).use { reader ->
                        val file = files.firstOrNull { it.name.contains(entry.name) }
                        file?.let { BufferedWriter(OutputStreamWriter(FileOutputStream(it), "ISO-8859-1")) }?.use { outputWriter ->
                            outputWriter.run {
                                var line = reader.readLine()
                                while (line != null) {
                                    append(line).appendLine()
                                    line = reader.readLine()
                                }
                                flush()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Directories are walked recursively, so a folder "logs" holding "x.txt" becomes the entry
     * "logs/x.txt".
     */
    fun zip(files: List<File>, zipFile: File) {
        ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile))).use { stream ->
            files.forEach { file -> zipOne(stream, file, "") }
        }
    }

    fun zipTable(card: Card, zipFile: File) {
        ZipOutputStream(FileOutputStream(zipFile)).use { stream ->
            zipTable(card, stream, true)
        }
    }

    fun zipTableWithoutFiles(card: Card, zipFile: File) {
        ZipOutputStream(FileOutputStream(zipFile)).use { stream ->
            zipTable(card, stream, false)
        }
    }

    /**
     * Writes app.setting, then all pages, then all tables with images. Page names must be
     * distinct, since a zip rejects duplicate entry names.
     */
    fun zipBackup(pages: List<Page>, sharedPref: HashMap<String, String>, zipFile: File) {
        // Creates missing parent folders so FileOutputStream can open the file.
        zipFile.apply { parentFile?.mkdirs() }
        val zipOutputStream = ZipOutputStream(FileOutputStream(zipFile))
        zipOutputStream.use { zipOut ->
            // preferences
            val settings = sharedPref.toJson()
            zipOut.putFile(settings.byteInputStream(), "app.setting")
            // pages
            pages.forEach { page ->
                val pageJson = page.toJson()
                zipOut.putFile(pageJson.byteInputStream(), "$pagesFolder/${page.name}")
            }
            // tables, images
            pages.forEach { page ->
                page.cards.forEach { data ->
                    val card = data.value
                    // Cards whose LiveData holds no value yet are left out.
                    if (card != null) {
                        zipTable(card, zipOut, true)
                    }
                }
            }
        }
    }

    /**
     * folderPref builds up the relative path, one folder name per level of recursion.
     */
    private fun zipOne(stream: ZipOutputStream, file: File, folderPref: String) {
        when {
            file.isDirectory ->
                file.listFiles()?.forEach { zipOne(stream, it, "$folderPref${file.name}/") }
            else -> stream.putFileEntry(file, folderPref)
        }
    }

    /**
     * Appending refId to the entry name keeps cards with equal names from colliding.
     */
    private fun zipTable(card: Card, output: ZipOutputStream, zipFiles: Boolean) {
        output.putFile(
            Sharing.CardForShared.toShare(card).toJson().byteInputStream(),
            "$tablesFolder/${card.name}_${card.refId}"
        )
        if (zipFiles) {
            // Images for which pictureFile yields null are skipped.
            val files = card.rows.collectImages().mapNotNull { pictureFile(it) }
            // When two cards share a picture, the second putNextEntry fails on the duplicate name;
            // the exception is caught and logged, so the picture is stored once.
            files.forEach { file ->
                try {
                    output.putFile(FileInputStream(file), "$imagesFolder/${file.name}")
                } catch (e: Exception) {
                    logD("___tryCatch ex: ${e.fillInStackTrace()}")
                }
            }
        }
    }

    // Files of one byte or less are not added to the archive.
    private fun ZipOutputStream.putFileEntry(file: File, folderPref: String) {
        ifTrue(file.length() > 1L) {
            FileInputStream(file).use { fis ->
                BufferedInputStream(fis).use { bis ->
                    this.putNextEntry(ZipEntry(folderPref + file.name))
                    bis.copyTo(this, 1024)
                }
            }
        }
    }

    private fun ZipOutputStream.putFile(input: InputStream, filePath: String) {
        // Closing the buffer also closes the given stream, so the callers' FileInputStreams are
        // released here.
        BufferedInputStream(input).use { bis ->
            this.putNextEntry(ZipEntry(filePath))
            bis.copyTo(this)
            this.closeEntry()
        }
    }

    private fun moveImagesToAppDir(unzipFolder: String) {
        val directory = File("$unzipFolder/$imagesFolder")
        if (directory.isDirectory) {
            directory.listFiles()?.forEach { file ->
                val path = Paths.get(file.absolutePath)
                val targetPath = Paths.get("$pictureDir/${file.name}")
                // REPLACE_EXISTING overwrites any picture of the same name already in pictureDir.
                Files.move(path, targetPath, StandardCopyOption.REPLACE_EXISTING)
            }
        }
    }

    internal fun readTable(table: File): Card? {
        val fileInputStream = table.inputStream()
        // Table files hold a Sharing.CardForShared wrapper; only its card is returned.
        val share = gson.fromJson(fileInputStream.reader(), Sharing.CardForShared::class.java)
        return share.card
    }

    internal fun unzipEntry(unzipFolder: String, entry: ZipEntry, zipFile: ZipFile) {
        val file = File(unzipFolder, entry.name)
        // Compares canonical paths so that an entry such as "../x", which resolves outside
        // unzipFolder, is skipped without error.
        if (!isInsideFolder(File(unzipFolder, "."), file)) return
        file.parentFile?.mkdirs()
        zipFile.getInputStream(entry).copyTo(file.outputStream())
    }

    private fun isInsideFolder(folder: File, file: File): Boolean {
        val basePath = folder.canonicalFile.path
        val filePath = file.canonicalFile.path
        // The trailing separator stops "/data/out" from accepting "/data/outside/x" as inside.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return filePath.startsWith(prefix)
    }
}
