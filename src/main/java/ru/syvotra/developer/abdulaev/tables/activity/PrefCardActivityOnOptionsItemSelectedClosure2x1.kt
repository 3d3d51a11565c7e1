/*
 * Fills a context menu with two entries, add to column and add to total. Each entry first selects
 * the card's last column or last total, then calls the activity's onOptionsItemSelected with the
 * view captured at construction.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.view.View
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.menu.ContextMenuHelper
import ru.syvotra.developer.abdulaev.tables.model.Card

internal class PrefCardActivityOnOptionsItemSelectedClosure2x1(
    private val activity: PrefCardActivity,
    private val card: Card,
    private val item: View
) : (ContextMenuHelper.ContextMenuBuilder) -> Unit {

    override fun invoke(contextMenu: ContextMenuHelper.ContextMenuBuilder) {
        contextMenu.add(
            R.string.to_column,
            R.drawable.ic_add_column_right,
            R.color.md_green_500
        ) {
            // With three columns lastIndex is 2, and with none it is -1.
            activity.selectColumn(card.columns.lastIndex)
            activity.onOptionsItemSelected(item)
            true
        }
        contextMenu.add(
            R.string.to_total,
            R.drawable.ic_add_total,
            R.color.md_cyan_500
        ) {
            activity.selectTotal(card.totals.lastIndex)
            activity.onOptionsItemSelected(item)
            true
        }
    }
}
