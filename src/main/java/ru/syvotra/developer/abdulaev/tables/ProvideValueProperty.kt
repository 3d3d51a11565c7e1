/*
 * A contract that holds a mutable preference type together with the text view preference of a
 * cell.
 */
package ru.syvotra.developer.abdulaev.tables

import ru.syvotra.developer.abdulaev.tables.model.PrefForTextView
import ru.syvotra.developer.abdulaev.tables.model.Prefs

interface ProvideValueProperty {
    var typePref: Prefs
    var cellPref: PrefForTextView
}
