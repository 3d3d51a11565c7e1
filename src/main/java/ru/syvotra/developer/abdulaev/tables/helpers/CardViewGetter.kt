/*
 * Finds the title or value TextView at a given index on a totals card, binding the container
 * layout again on every call.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.widget.LinearLayout
import android.widget.TextView
import ru.syvotra.developer.abdulaev.tables.databinding.TotalItemLayoutBinding
import ru.syvotra.developer.abdulaev.tables.databinding.TotalItemValueBinding

object CardViewGetter {

    fun totalTitle(container: LinearLayout, position: Int) : TextView =
        TotalItemLayoutBinding.bind(container).totalTitleContainer.getChildAt(position) as TextView

    fun totalValue(container: LinearLayout, position: Int) : TextView =
        TotalItemLayoutBinding.bind(container)
            .totalValueContainer.getChildAt(position)
            .run {
                // Each child of the value container is a wrapper view, and the TextView is looked
                // up inside it rather than being that child.
                TotalItemValueBinding.bind(this).totalValue
            }
}
