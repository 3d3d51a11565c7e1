/*
 * Column whose preference is a PrefPhone: setDefaultPref resets it in place, and setPref swaps it
 * only for another PrefPhone.
 */
package ru.syvotra.developer.abdulaev.tables.model

class PhoneColumn(name: String, pageId: String, cardId: String) : Column(name, pageId, cardId) {

    @Transient
    private var typePref = PrefPhone()

    override fun pref() = typePref

    override fun setDefaultPref() {
        typePref.reset()
    }

    override fun setPref(pref: Prefs) {
        if (pref is PrefPhone) {
            typePref = pref
        }
    }
}
