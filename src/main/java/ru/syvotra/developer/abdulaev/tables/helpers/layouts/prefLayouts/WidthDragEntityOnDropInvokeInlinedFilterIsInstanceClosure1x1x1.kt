/*
 * Predicate that returns true only for a TextView; null and every other value give false.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import android.widget.TextView

object WidthDragEntityOnDropInvokeInlinedFilterIsInstanceClosure1x1x1 : (Any?) -> Boolean {

	override fun invoke(item: Any?): Boolean {
		return item is TextView
	}
}
