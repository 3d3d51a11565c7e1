/*
 * Exposes the fragment's basicActivity property as a function.
 */
package ru.syvotra.developer.abdulaev.tables.settings

import androidx.fragment.app.Fragment
import ru.syvotra.developer.abdulaev.tables.activity.BasicActivity

fun Fragment.getBasicActivity(): BasicActivity = basicActivity
