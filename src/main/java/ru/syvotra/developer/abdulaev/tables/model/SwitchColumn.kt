/*
 * Column of switches whose PrefSwitch settings are transient, so Gson skips them. setPref ignores
 * any Prefs that is not a PrefSwitch, and setDefaultPref resets the held object in place.
 */
package ru.syvotra.developer.abdulaev.tables.model

import com.google.gson.annotations.SerializedName

class SwitchColumn(name: String, pageId: String, cardId: String) : Column(name, pageId, cardId) {

    @SerializedName("bc")
    var backgroundColor = Cell.defaultBackColor

    @Transient
    private var typePref = PrefSwitch()

    override fun pref(): PrefSwitch = typePref
    override fun setPref(pref: Prefs) {
        if (pref is PrefSwitch) typePref = pref
    }
    override fun setDefaultPref() = typePref.reset()
}
