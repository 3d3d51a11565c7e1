/*
 * When invoked, asks the entity's activity to refresh the single item at the row holder's current
 * bindingAdapterPosition.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import ru.syvotra.developer.abdulaev.tables.adapters.AdapterRow

internal class WidthDragEntityOnDropClosure1x1x4x1x1(private val entity: WidthDragEntity, private val rowHolder: AdapterRow.RowHolder) : () -> Unit {

	override fun invoke() {
		entity.activity.notifyItem(rowHolder.bindingAdapterPosition)
	}
}
