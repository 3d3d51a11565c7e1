package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import ru.syvotra.developer.abdulaev.tables.model.ColumnType

internal class HintLayoutClosure1x3x4(private val layout: HintLayout) : (String) -> Boolean {
	
	/**
	 * Adds a hint to the current cell under the given name. Number cells use displayValue; other
	 * cells use source().
	 */
	override fun invoke(newName: String): Boolean {
		// With no cell, nothing is added, yet true is still returned.
		layout.cellInfo?.cell?.run {
			val valueString = source()
			if (type == ColumnType.NUMBER) layout.addHint(newName, displayValue)
			else layout.addHint(newName, valueString)
		}
		
		return true
	}
}
