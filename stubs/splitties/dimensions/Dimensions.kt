// Stand-in for splitties-dimensions: dip to pixels.
package splitties.dimensions

import android.view.View

fun View.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
