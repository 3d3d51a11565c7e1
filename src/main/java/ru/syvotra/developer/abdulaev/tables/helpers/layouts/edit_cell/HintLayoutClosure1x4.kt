/*
 * Checks and saves an edited hint value. A blank value, or one already in the same list, is
 * refused with a toast and false. Otherwise the value is set, saved through layout.caller and the
 * items refresh.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

import ru.syvotra.developer.abdulaev.tables.helpers.toast
import ru.syvotra.developer.abdulaev.tables.repo

internal class HintLayoutClosure1x4(private val layout: HintLayout) : (Long, String) -> Boolean {
	
	override fun invoke(id: Long, newValue: String): Boolean {
		val valueEmpty = newValue.isBlank()
		if (valueEmpty) {
			toast("Введите что ни будь!")
			return false
		}
		
		layout.hint(id)?.run {
			// Exact string comparison decides duplicates, against hints of this hint's own list
			// only.
			val valueExists = layout.hints(listId).any { hint -> hint.value == newValue }
			if (valueExists) {
				toast("Такое значение уже существует!")
				return false
			}
			
			value = newValue
			
			layout.caller.call(newValue) {
				repo.hintListDB.hintDB.update(this@run)
				layout.updateItems()
			}
			
			return true
		}
		
		// Also false when no hint has this id.
		return false
	}
}
