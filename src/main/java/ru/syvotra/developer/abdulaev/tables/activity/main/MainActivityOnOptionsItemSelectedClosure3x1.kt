/*
 * A suspend callback that, whatever scope it receives, shows a toast on the main activity with the
 * samples-created string resource.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

import kotlinx.coroutines.CoroutineScope

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.toast

internal class MainActivityOnOptionsItemSelectedClosure3x1(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
	override suspend operator fun invoke(scope: CoroutineScope) {
		activity.toast(activity.getString(R.string.samples_created_msg))
	}
}
