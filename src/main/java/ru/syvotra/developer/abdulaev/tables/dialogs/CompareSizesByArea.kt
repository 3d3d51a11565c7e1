/*
 * Orders android.util.Size values by pixel area. Width is widened to Long before multiplying, so
 * large dimensions don't overflow Int, and signum reduces the difference to -1, 0 or 1.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.util.Size
import java.lang.Long.signum

/** Compares two sizes by their areas */
class CompareSizesByArea : Comparator<Size> {
    override fun compare(lhs: Size, rhs: Size): Int =
        signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
}
