/*
 * When invoked, calls the held activity's notifyItems, with no row position, unlike the single-row
 * callback.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import ru.syvotra.developer.abdulaev.tables.activity.CommonPrefCardActivity

internal class WidthDragEntityOnDropClosure1x1x7(private val activity: CommonPrefCardActivity) : () -> Unit {

    override fun invoke() {
        activity.notifyItems()
    }
}
