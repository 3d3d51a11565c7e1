/*
 * Converts dp to pixels with the application display density; the Int version truncates, e.g. 3 at
 * density 1.5 gives 4.5, stored as 4.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import splitties.init.appCtx

val Float.dp: Float
  get() = (this * appCtx.resources.displayMetrics.density)

val Int.dp: Int
  get() = (this * appCtx.resources.displayMetrics.density).toInt()
