/*
 * Lists filter periods by their text and tints each row's background colorSecondaryDark when its
 * period lies within the one returned by currentPeriod, otherwise popupPrefBackgroundColor.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.filter

import android.widget.TextView

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.model.FilterPref

import splitties.resources.colorSL

/**
 * Адаптер в фильтре, список периода
 */
class AdapterPeriodFilter : AdapterInFilter<FilterPref.Period>() {

    // Текущий период фильтра. Если период попадает в границы этого то делаем тинт
    var currentPeriod: (() -> FilterPref.Period?)? = null

    override fun onBindViewHolder(item: FilterPref.Period, viewHolder: HolderInFilter, position: Int) {
        super.onBindViewHolder(item, viewHolder, position)
        val itemView = viewHolder.itemView as TextView
        itemView.text = item.text
        currentPeriod?.let { currentPeriod ->
            currentPeriod()?.let {
                // Both bounds are inclusive: with a current range of 1 to 31, an item of 5 to 10
                // is tinted and one of 25 to 40 is not. If currentPeriod or its result is null,
                // the tint stays as it was.
                if (item.minDate >= it.minDate && item.maxDate <= it.maxDate) {
                    itemView.backgroundTintList = itemView.context.colorSL(R.color.colorSecondaryDark)
                } else {
                    itemView.backgroundTintList = itemView.context.colorSL(R.color.popupPrefBackgroundColor)
                }
            }
        }
    }

}
