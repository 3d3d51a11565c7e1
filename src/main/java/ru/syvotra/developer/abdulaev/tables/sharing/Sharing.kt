/*
 * Turns tables into cache files in one of three formats, then copies them out to the export
 * location or hands them to sharing, and rebuilds a Card from an imported archive. Export always
 * builds every cache file first, copies each one out, then deletes all of them whatever the
 * outcome. CardForShared moves a Card to and from a Json form that holds columns, rows and totals
 * as separate lists.
 */
package ru.syvotra.developer.abdulaev.tables.sharing

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import com.google.firebase.analytics.ktx.ParametersBuilder
import kotlinx.coroutines.delay
import ru.syvotra.developer.abdulaev.tables.database.entities.CardJson
import ru.syvotra.developer.abdulaev.tables.database.entities.ColumnJson
import ru.syvotra.developer.abdulaev.tables.database.entities.FireSaveInfo
import ru.syvotra.developer.abdulaev.tables.database.entities.RowJson
import ru.syvotra.developer.abdulaev.tables.database.entities.TotalJson
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.ZipManager
import ru.syvotra.developer.abdulaev.tables.helpers.copyTo
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.update
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.Format
import ru.syvotra.developer.abdulaev.tables.model.Row
import ru.syvotra.developer.abdulaev.tables.model.Total
import ru.syvotra.developer.abdulaev.tables.services.convert.Converter
import splitties.init.appCtx
import java.io.File
import java.io.FileOutputStream

object Sharing {

    /**
     * SOURCE yields one archive per table, named after the table; EXCEL yields one workbook for
     * all tables; PDF yields one file per table. For example, three tables give three files as PDF
     * but only one as EXCEL.
     */
    internal suspend fun saveTablesInCache(context: Context, tables: List<Card>, format: Format): List<File> {
        return when (format) {
            Format.SOURCE -> {
                tables.map { table ->
                    table.let {
                        val cardName = it.name
                        // An analytics share event is sent for each table in SOURCE format, before
                        // its archive is written.
                        fire.analyticsEvent {
                            val builder = ParametersBuilder()
                            builder.param("item_id", cardName)
                            builder.param("content_type", FireSaveInfo.Class.card.name)
                            logEvent("share", builder.bundle)
                        }
                    }
                    File(context.cacheDir, "${table.name}.acc").apply {
                        ZipManager.zipTable(table, this)
                    }
                }
            }
            Format.EXCEL -> {
                File(context.cacheDir, "table_" + System.currentTimeMillis() + ".xls").apply {
                    Converter().toExcel(tables, this)
                }.let { listOf(it) }
            }
            Format.PDF -> {
                tables.map { table ->
                    File(context.cacheDir, "table_" + System.currentTimeMillis() + ".pdf").apply {
                        Converter().toPdf(table, this)
                        // PDF names come from the current millisecond, so waiting at least one
                        // millisecond before the next table is named keeps successive file names
                        // apart.
                        delay(1)
                    }
                }
            }
        }
    }

    suspend fun exportTables(context: Context, tables: List<Card>, format: Format = Format.SOURCE): Boolean = io {

        var hasErrors = false
        // Every cache file exists before any copy starts, so a failure while building files stops
        // the export before anything is written.
        val files = saveTablesInCache(context, tables, format)

        for (sourse in files) {
            try {
                val name: String = sourse.name
                // On Android 11 and newer the file is inserted through MediaStore under the export
                // path as a relative path; older versions write straight to that path on disk.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val values: ContentValues = ContentValues()
                    // SOURCE archives get no MIME type, only a display name and path.
                    if (format == Format.EXCEL) {
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.ms-excel")
                    }
                    if (format == Format.PDF) {
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                    }
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, SharedPref.Setting.BackupPref.exportPath)
                    val resolver = appCtx.contentResolver
                    val uri = resolver.insert(
                        MediaStore.Files.getContentUri("external"),
                        values
                    )
                    // If insert returns null, the forced unwrap throws and the catch below counts
                    // it as an error for this file only.
                    sourse.inputStream() copyTo resolver.openOutputStream(uri!!)!!
                } else {
                    var file = File(SharedPref.Setting.BackupPref.exportPath, name)
                    file.parentFile?.mkdirs()
                    sourse.inputStream() copyTo file.outputStream()
                }

                val bundle = Bundle()
                bundle.putString("source", "export")
                fire.analyticsEvent {
                    logEvent("share", bundle)
                }

            } catch (ex: Exception) {
                // A failing file is logged and marked, and the loop goes on with the remaining
                // files.
                logD("___tryCatch ex: ${ex.fillInStackTrace()}")
                hasErrors = true
            }
        }

        // Cache copies are removed after the loop, both after successful copies and after failed
        // ones.
        files.forEach {
            it.delete()
        }

        // True only when no file threw; an empty table list also gives true.
        !hasErrors
    }

    suspend fun shareTables(context: Context, tables: List<Card>, format: Format = Format.SOURCE) {
        io(SharingShareTablesClosure2(context, tables, format))
    }

    /**
     * Returns null when the stream cannot be opened or the archive yields no card.
     */
    fun openCard(context: Context, uri: Uri): Card? {
        return context.contentResolver.openInputStream(uri)?.use {
            val dateCreate = System.currentTimeMillis()
            // Each import gets its own folder named by the current millisecond, and that same
            // value becomes the card's creation date.
            val directory = File(context.cacheDir, "importTables/$dateCreate/")
            directory.mkdirs()
            val file = File(directory, "archive.zip")
            file.createNewFile()
            // The incoming stream is copied into archive.zip in 1024-byte chunks before unzipping.
            FileOutputStream(file).use { output -> it.copyTo(output, 1024) }
            val card = ZipManager.unzipTable(file, directory.absolutePath)
            card?.dateCreate = dateCreate
            card
        }
    }

    /**
     * Holds a card's Json header plus its columns, rows and totals as separate mutable lists.
     */
    class CardForShared(val cardJson: CardJson) {
        val columnList =  mutableListOf<ColumnJson>()
        val rowList = mutableListOf<RowJson>()
        val totalList = mutableListOf<TotalJson>()

        companion object {
            // With includeRows false, the result carries only columns and totals.
            fun toShare(card: Card, includeRows: Boolean = true): CardForShared {
                val shareCard = CardForShared(CardJson.from(card))
                // Each collection is copied with toList before iterating, so the loop runs over a
                // snapshot.
                card.columns.toList().forEach {
                    shareCard.columnList.add(ColumnJson.from(it))
                }
                if (includeRows) card.rows.toList().forEach {
                    shareCard.rowList.add(RowJson.from(it))
                }
                card.totals.toList().forEach {
                    shareCard.totalList.add(TotalJson.from(it))
                }
                return shareCard
            }
        }

        /**
         * Each read builds a new Card from the Json lists, and update runs only after columns,
         * rows and totals have all been added.
         */
        val card: Card get() {
            val card = cardJson.card()
            val columns = card.columns
            columnList.forEach {
                columns.add(it.column())
            }
            val rows = card.rows
            rowList.forEach {
                rows.add(it.row())
            }
            val totals = card.totals
            totalList.forEach {
                totals.add(it.total())
            }
            card.update()
            return card
        }
    }
}
