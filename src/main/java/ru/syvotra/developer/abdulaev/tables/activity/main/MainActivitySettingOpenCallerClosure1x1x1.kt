/*
 * A suspend callback that, whatever value it receives, rebuilds the main activity's pages.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

internal class MainActivitySettingOpenCallerClosure1x1x1(private val activity: MainActivity) : suspend (Any?) -> Unit {

	override suspend operator fun invoke(value: Any?) {
		activity.initPages()
	}
}
