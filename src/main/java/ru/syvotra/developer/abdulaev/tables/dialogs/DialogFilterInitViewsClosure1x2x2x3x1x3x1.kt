/*
 * Callback that calls setDefMinMax on the dialog's filter and does nothing while that filter is
 * null.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

internal class DialogFilterInitViewsClosure1x2x2x3x1x3x1(
    private val dialog: DialogFilter
) : () -> Unit {
    override fun invoke() {
        dialog.filter?.setDefMinMax()
    }
}
