/*
 * Page context menu action that moves the page at the given position one step left. When moving is
 * not allowed, it shows a toast and returns false.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.toast
import ru.syvotra.developer.abdulaev.tables.model.DirectionHor

internal class MainActivityShowPageContextMenuClosure1x2(
	private val canMoveLeft: Boolean,
	private val activity: MainActivity,
	private val position: Int) : () -> Boolean {

	override operator fun invoke(): Boolean {
		// The flag is fixed when the closure is built, so it reflects the page state at that
		// moment.
		if (canMoveLeft) {
			activity.movePage(position, DirectionHor.left)
			return true
		}
		activity.toast(activity.getString(R.string.moving_not_available))
		return false
	}
}
