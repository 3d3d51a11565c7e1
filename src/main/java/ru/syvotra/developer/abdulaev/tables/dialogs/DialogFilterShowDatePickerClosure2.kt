/*
 * Fills a context menu with one item per date label, as wide as the anchor view. A click maps the
 * label back to a raw date in filter.dates by formatting each date and comparing strings, then
 * passes the match to changed.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.view.View
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.Filter
import ru.syvotra.developer.abdulaev.tables.helpers.menu.ContextMenuHelper
import ru.syvotra.developer.abdulaev.tables.model.DirectionHor
import ru.syvotra.developer.abdulaev.tables.model.PrefDate

/**
 * Labels in list must come from this same formatting, or no date will ever match a clicked item.
 */
private fun Long.dateStr() = PrefDate.getDate(1, this, false, false)

internal class DialogFilterShowDatePickerClosure2(
    private val view: View,
    private val list: List<String>,
    private val directionHor: DirectionHor,
    private val filter: Filter,
    private val changed: (Long) -> Unit
) : (ContextMenuHelper.ContextMenuBuilder) -> Unit {


   override fun invoke(contextMenu: ContextMenuHelper.ContextMenuBuilder) {

       contextMenu.menuWidth = view.width

       list.forEachIndexed { i, s ->
           contextMenu.add(
               title = s,
               icon = R.drawable.ic_period,
               iconColor = R.color.colorIconItemView,
               textColor = R.color.textColorPrimary,
               onClickAction = {

                   // picking the right edge takes the last date with this label, otherwise the first
                   val foundedDate = if (directionHor == DirectionHor.right) {
                       // For example, if three stored dates format to the clicked label, the right
                       // edge gets the third and any other direction gets the first.
                       filter.dates.findLast { it.dateStr() == s }
                   } else {
                       filter.dates.find { it.dateStr() == s }
                   }

                   foundedDate?.let {
                       // When no date formats to the label, changed is skipped, but the action
                       // still returns true.
                       changed(it)
                   }

                   true
               }
           )
       }


   }



}
