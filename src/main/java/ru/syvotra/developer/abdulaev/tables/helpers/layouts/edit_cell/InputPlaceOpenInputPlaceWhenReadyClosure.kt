/*
 * Runs the open action only when hint updating has ended, and returns that flag unchanged.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.edit_cell

class InputPlaceOpenInputPlaceWhenReadyClosure(
    val open: () -> Unit
) : (Boolean) -> Boolean {

    override fun invoke(updateHintsIsEnd: Boolean): Boolean {
        if (updateHintsIsEnd) open()
        return updateHintsIsEnd
    }
}
