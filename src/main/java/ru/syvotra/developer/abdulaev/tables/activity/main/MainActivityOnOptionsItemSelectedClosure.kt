/*
 * Callback taking two strings that passes the first to renameCard, ignores the second and always
 * returns true.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

import ru.syvotra.developer.abdulaev.tables.viewmodels.UIFunctions

internal class MainActivityOnOptionsItemSelectedClosure(
	private val uiFunctions: UIFunctions.MainViewModelFunctions) : (String, String) -> Boolean {

	override operator fun invoke(newName: String, unused: String): Boolean {
		uiFunctions.renameCard(newName)
		return true
	}
}
