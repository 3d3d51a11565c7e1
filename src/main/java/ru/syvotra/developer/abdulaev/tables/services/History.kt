/*
 * Keeps a per-card history of snapshots under filesDir/history/<card id>, one zipped file per
 * save, named by its epoch millis. saveToHistory deletes the oldest file once the count reaches
 * SharedPref.historySize and then writes a new one. getHistoryFiles lists them newest first. Both
 * run their work through the same caller.
 */
package ru.syvotra.developer.abdulaev.tables.services

import java.io.File
import ru.syvotra.developer.abdulaev.tables.helpers.MultiCallerForAll
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.ZipManager
import ru.syvotra.developer.abdulaev.tables.helpers.continuation
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.model.Card
import splitties.init.appCtx

object History {

	private val caller = MultiCallerForAll<Card>()

	// Snapshot files are named by their save time; fall back to the modification time
	private val historySelector: (File) -> Long = {
		val result: Long
		val name = it.name
		result = name.toLongOrNull() ?: it.lastModified()
		result
	}

	suspend fun getHistoryFiles(cardId: String) = continuation<List<File>> { cont ->
		caller.call(null) {
			val list = try {
				val historyFile = File(appCtx.filesDir, "history")
				val fileToFolder = File(historyFile, cardId)
				// A missing folder makes listFiles return null. The !! then throws, and the catch
				// turns that into an empty list.
				fileToFolder.listFiles()!!.sortedByDescending(historySelector)
			} catch (e: Exception) {
				emptyList()
			}
			cont.resume(list)
		}
	}

	fun saveToHistory(_table: Card) {
		caller.call(_table) {
			// A null card writes nothing.
			it ?: return@call
			val file = File(appCtx.filesDir, "history")
			val fileToFolder = File(file, it.refId)
			fileToFolder.mkdirs()
			try {
				val list = (fileToFolder.listFiles()?.toList() ?: emptyList())
				// Only one file is removed per save. With a limit of 5 and 5 files, the oldest is
				// deleted and the new save brings the count back to 5.
				if (list.size >= SharedPref.historySize) {
					val fileToDelete = list.minByOrNull(historySelector)
					fileToDelete?.delete()
				}
			} catch (e: Exception) {
				logD("___tryCatch ex: ${e.fillInStackTrace()}")
			}
			// The current millis become the file name, which historySelector parses back for
			// sorting.
			val fileToSave = File(fileToFolder, System.currentTimeMillis().toString())
			ZipManager.zipTableWithoutFiles(it, fileToSave)
		}
	}
}
