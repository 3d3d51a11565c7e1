/*
 * Exports tables to files. toExcel writes every given table to one .xls workbook through Apache
 * POI. toPdf stitches the image pieces that saveCardInImageFragments left in the cache into page
 * bitmaps and passes them to a hand-built PDF writer, so it must run after the pieces are saved;
 * it deletes the cache folder when done. sheetName and shownText serve toExcel, giving unique
 * sheet names and the text of each cell.
 */
package ru.syvotra.developer.abdulaev.tables.services.convert

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.apache.poi.ss.usermodel.Workbook
import org.apache.poi.ss.util.WorkbookUtil
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.sortedList
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.Cell
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.model.PrefSwitch
import ru.syvotra.developer.abdulaev.tables.model.ValueImage
import splitties.init.appCtx
import splitties.resources.color
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream

class Converter {

    // One .xls, a sheet per table: column names, the rows as shown, then the totals
    fun toExcel(tables: List<Card>, file: File) {
        // use closes the workbook once the file has been written.
        HSSFWorkbook().use { book ->
            val boldStyle = book.createCellStyle().apply { setFont(book.createFont().apply { setBold(true) }) }
            val density = appCtx.resources.displayMetrics.density
            tables.forEach { table ->
                val sheet = book.createSheet(sheetName(book, table.name))
                var r = 0
                val header = sheet.createRow(r++)
                table.columns.forEachIndexed { i, column ->
                    header.createCell(i).apply { setCellValue(column.name); setCellStyle(boldStyle) }
                    // Pixels become dp, then POI width units of 1/256 of a character at 37 per dp;
                    // e.g. 300 px at density 2 gives 150 dp and 5550. The clamp keeps each column
                    // between 10 and 255 characters.
                    sheet.setColumnWidth(i, (column.width / density * 37).toInt().coerceIn(2560, 65280))
                }
                // Rows go out in the card's sorted order, and index feeds the numbering column, so
                // the numbers follow that order.
                table.sortedList(table.rows).forEachIndexed { index, row ->
                    val line = sheet.createRow(r++)
                    row.cellList.forEachIndexed { i, cell -> line.createCell(i).setCellValue(cell.shownText(index)) }
                }
                // Totals are recalculated before their values are read below.
                table.totals.forEach { it.calcFormula(table) }
                // Leaves one empty row between the data and the totals.
                r++
                val titles = sheet.createRow(r++)
                val values = sheet.createRow(r)
                table.totals.forEachIndexed { i, total ->
                    titles.createCell(i).apply { setCellValue(total.title); setCellStyle(boldStyle) }
                    values.createCell(i).setCellValue(total.value)
                }
            }
            file.outputStream().use { book.write(it) }
        }
    }

    // The images saved by saveCardInImageFragments, one under another, on pages of A4 proportions.
    // Written as a plain PDF of JPEG pages: android.graphics.pdf.PdfDocument has no working natives under Robolectric.
    fun toPdf(table: Card, file: File) {
        val dir = cardImagesDir(table)
        // Sorting by name keeps the order the pieces were saved in; a missing folder gives no
        // pieces and a PDF with zero pages.
        val pieces = dir.listFiles()?.sortedBy { it.name }.orEmpty()
        val sizes = pieces.map { piece ->
            BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(piece.path, it) }
        }
        val fullWidth = sizes.maxOfOrNull { it.outWidth }?.coerceAtLeast(1) ?: 1
        // Pieces wider than 2480 px are scaled down and narrower ones are never scaled up; e.g.
        // widest 4960 px gives scale 0.5 and width 2480.
        val scale = minOf(1f, 2480f / fullWidth)
        val width = (fullWidth * scale).toInt()
        // Height follows the 297:210 ratio unless a scaled piece is taller, so any single piece
        // fits on one page; e.g. width 2480 gives 3507.
        val height = maxOf(width * 297 / 210, ((sizes.maxOfOrNull { it.outHeight } ?: 0) * scale).toInt())
        val background = appCtx.color(R.color.colorBackgroundCard)
        val pages = mutableListOf<ByteArray>()
        var page: Bitmap? = null
        var y = 0
        // Compresses the current page to JPEG bytes and frees its bitmap; does nothing before the
        // first page exists.
        fun finishPage() = page?.let { bitmap ->
            pages.add(ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray())
            bitmap.recycle()
        }
        pieces.forEachIndexed { i, piece ->
            if (page == null || y + (sizes[i].outHeight * scale).toInt() > height) {
                finishPage()
                page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(background) }
                y = 0
            }
            // A piece that fails to decode is skipped.
            val bitmap = BitmapFactory.decodeFile(piece.path) ?: return@forEachIndexed
            // The canvas is scaled, so y is divided by scale to draw in the piece's own
            // coordinates.
            Canvas(page!!).apply { scale(scale, scale) }.drawBitmap(bitmap, 0f, y / scale, null)
            y += (bitmap.height * scale).toInt()
            bitmap.recycle()
        }
        finishPage()
        file.outputStream().buffered().use { writePdf(it, pages, width, height) }
        // The cached pieces are removed only after the PDF has been written.
        dir.deleteRecursively()
    }

    // Objects: 1 catalog, 2 page tree, then per page: page, contents, image
    private fun writePdf(out: OutputStream, pages: List<ByteArray>, width: Int, height: Int) {
        // size counts every byte written, which gives each object's start offset for the
        // cross-reference table.
        var size = 0
        val offsets = mutableListOf<Int>()
        fun putBytes(bytes: ByteArray) { out.write(bytes); size += bytes.size }
        fun put(text: String) = putBytes(text.toByteArray(Charsets.ISO_8859_1))
        // Objects are numbered 1, 2, 3… in creation order, which must match the numbers the
        // catalog and page references assume.
        fun obj(body: String, stream: ByteArray? = null) {
            offsets.add(size)
            put("${offsets.size} 0 obj\n$body\n")
            if (stream != null) { put("stream\n"); putBytes(stream); put("\nendstream\n") }
            put("endobj\n")
        }
        put("%PDF-1.4\n")
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        // Page i (from 0) owns objects 3+3i (page), 4+3i (contents) and 5+3i (image); e.g. the
        // second page uses 6, 7 and 8.
        obj("<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${3 + it * 3} 0 R" }}] /Count ${pages.size} >>")
        pages.forEachIndexed { i, jpeg ->
            val n = 3 + i * 3
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $width $height] /Resources << /XObject << /Im ${n + 2} 0 R >> >> /Contents ${n + 1} 0 R >>")
            // Scales the unit image square to the full MediaBox and paints the image there.
            val content = "q $width 0 0 $height 0 0 cm /Im Do Q".toByteArray(Charsets.ISO_8859_1)
            obj("<< /Length ${content.size} >>", content)
            // The DCTDecode filter lets the JPEG bytes be embedded unchanged.
            obj("<< /Type /XObject /Subtype /Image /Width $width /Height $height /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length ${jpeg.size} >>", jpeg)
        }
        val xref = size
        // Entry 0 is the standard free-list head; each offset line below is exactly 20 bytes, as
        // the xref format requires.
        put("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { put("%010d 00000 n \n".format(it)) }
        // startxref gives the byte offset where the xref table begins.
        put("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    }

    private fun sheetName(book: Workbook, name: String): String {
        // createSafeSheetName replaces characters that Excel forbids and limits the name to 31
        // characters.
        val safe = WorkbookUtil.createSafeSheetName(name)
        var result = safe
        var n = 1
        // Repeated names get suffixes from (2) upward, e.g. Sales, Sales (2), Sales (3); take(26)
        // keeps names within 31 characters up to (99).
        while (book.getSheetIndex(result) >= 0) result = safe.take(26) + " (${++n})"
        return result
    }

    /**
     * Text written to Excel for a cell: the numbering column from the row index, a switch as its
     * on/off text or a check mark, an image cell as its image count (blank for none), and any
     * other cell as its displayValue.
     */
    private fun Cell.shownText(index: Int): String = when (type) {
        ColumnType.NUMERATION -> (index + 1).toString()
        ColumnType.SWITCH -> (column.pref() as PrefSwitch).let {
            val isOn = source().toBoolean()
            if (it.isTextSwitchMode) (if (isOn) it.textEnable else it.textDisable) else if (isOn) "✓" else ""
        }
        ColumnType.IMAGE -> typeValue<ValueImage>().nameList.size.takeIf { it > 0 }?.toString() ?: ""
        else -> displayValue
    }
}
