/*
 * Saves the given cards as cache files in the chosen format, turns each file into a content URI,
 * and opens a chooser that sends them all together. It is a suspend closure that takes a coroutine
 * scope it never uses, and only the chooser launch is passed through the main helper.
 */
package ru.syvotra.developer.abdulaev.tables.sharing

import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.uriFromProvider
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.Format

/**
 * Создание и отправка файлов в другое приложение
 */
internal class SharingShareTablesClosure2(
    private val context: Context,
    private val tables: List<Card>,
    private val format: Format
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val files = Sharing.saveTablesInCache(context, tables, format)
        val uris = ArrayList<Uri>()
        // Files for which uriFromProvider returns null are dropped, so the chooser can get fewer
        // URIs than files saved.
        files.forEach { uriFromProvider(context, it)?.let { uri -> uris.add(uri) } }
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.type = "*/*"
        // Without this grant, the receiving app could not open the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList<Uri>().apply { addAll(uris) })
        // The two strings are joined with no separator, and the second is lowercased.
        val title = context.getString(R.string.share) + context.getString(R.string.tables).lowercase()
        main { context.startActivity(Intent.createChooser(intent, title)) }
    }
}
