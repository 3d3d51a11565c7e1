/*
 * A column variant holding a PrefDate. setPref swaps in a new one, and setDefaultPref resets the
 * current one in place.
 */
package ru.syvotra.developer.abdulaev.tables.model

class DateColumn(name: String, pageId: String, cardId: String) : Column(name, pageId, cardId) {
    @Transient
    private var typePref: PrefDate = PrefDate()

    override fun pref(): PrefDate {
        return typePref
    }

    override fun setDefaultPref() {
        typePref.reset()
    }

    override fun setPref(pref: Prefs) {
        // Prefs of any other type are silently ignored, so the current preference stays.
        if (pref is PrefDate) {
            typePref = pref
        }

    }
}
