/*
 * Copies the exported preference named prefKey into settings/prefKey under settingsRef as a value
 * field, and waits for the write.
 */
package ru.syvotra.developer.abdulaev.tables.database.firebase

import com.google.firebase.firestore.DocumentReference

import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref

internal class FireStoreSaveSettingInStoreClosure2(
	private val prefKey: String,
	private val store: FireStore
) : suspend (DocumentReference) -> Unit {
	override suspend fun invoke(settingsRef: DocumentReference) {
		val settings = SharedPref.exportPrefs()
		// A missing key writes value as null.
		val value = settings[prefKey] as String?
		val task = settingsRef
			.collection("settings")
			.document(prefKey)
			.set(mapOf("value" to value))
		store.awaitOf(task)
	}
}
