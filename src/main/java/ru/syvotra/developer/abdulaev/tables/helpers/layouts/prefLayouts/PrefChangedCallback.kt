/*
 * When invoked, reports the layout's current column list to its preference callback, passing
 * false.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

internal class PrefChangedCallback(private val layout: PrefSwitchColumnLayout) : () -> Unit {

    override fun invoke() {
        layout.prefCallback.prefChanged(layout.columnList, false)
    }

}
