/*
 * Text column holding transient PrefText settings. setPref ignores other Prefs subclasses, and
 * setDefaultPref resets the held object.
 */
package ru.syvotra.developer.abdulaev.tables.model

class TextColumn(name: String, pageId: String, cardId: String): Column(name, pageId, cardId) {

    @Transient
    private var typePref = PrefText()
    override fun pref(): PrefText = typePref
    override fun setPref(pref: Prefs) {
        if (pref is PrefText) typePref = pref
    }
    override fun setDefaultPref() = typePref.reset()
}
