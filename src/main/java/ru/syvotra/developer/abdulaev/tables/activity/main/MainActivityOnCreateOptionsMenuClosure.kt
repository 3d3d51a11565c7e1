/*
 * Keeps the options menu in step with card selection mode. Each call with the current mode swaps
 * between the selection menu and the main menu, with their home icons, and then sets the rename
 * item's visibility. The shared AtomicReference keeps the last mode between calls, so inflation
 * happens only on a change.
 */
package ru.syvotra.developer.abdulaev.tables.activity.main

import android.view.Menu

import java.util.concurrent.atomic.AtomicReference

import ru.syvotra.developer.abdulaev.tables.R

internal class MainActivityOnCreateOptionsMenuClosure(
	private val oldSelectionFlag: AtomicReference<Boolean?>,
	private val menu: Menu,
	private val activity: MainActivity) : (Boolean) -> Unit {

	override operator fun invoke(isSelectMode: Boolean) {
		// Rebuild the menu only when the selection mode changes
		if (oldSelectionFlag.get() != isSelectMode) {
			menu.clear()
			if (isSelectMode) {
				activity.menuInflater.inflate(R.menu.card_select_menu, menu)
				activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_check)
			} else {
				activity.menuInflater.inflate(R.menu.main_menu, menu)
				activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu)
			}
		}
		// Rename shows only when exactly one card is selected, for example two selected hides it;
		// the safe call skips menus without this item.
		menu.findItem(R.id.rename)?.isVisible = activity.viewModel.selectedCards.size == 1
		oldSelectionFlag.set(isSelectMode)
	}
}
