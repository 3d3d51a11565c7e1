/*
 * Horizontal scroll view that passes its resulting scrollX to an optional callback after scroll
 * changes and after explicit scrollBy or scrollTo calls, so the callback may receive the same
 * offset more than once.
 */
package ru.syvotra.developer.abdulaev.tables

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class HorScrollView(context: Context, attributeSet: AttributeSet) : HorizontalScrollView(context, attributeSet) {
    private var moveRowNumber: ((currentScrollPoint: Int) -> Unit)? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        moveRowNumber?.invoke(scrollX)
    }

    override fun scrollBy(x: Int, y: Int) {
        super.scrollBy(x, y)
        moveRowNumber?.invoke(scrollX)
    }

    override fun scrollTo(x: Int, y: Int) {
        super.scrollTo(x, y)
        moveRowNumber?.invoke(scrollX)
    }
}
