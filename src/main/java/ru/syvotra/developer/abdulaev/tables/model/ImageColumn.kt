/*
 * A column variant with an image preference that Gson skips because it is transient. It also has a
 * background color, serialized under the short key "bc".
 */
package ru.syvotra.developer.abdulaev.tables.model

import com.google.gson.annotations.SerializedName

class ImageColumn(name: String, pageId: String, cardId: String) : Column(name, pageId, cardId) {

    @Transient
    private var typePref: PrefImage = PrefImage()

    //цвет фона
    @SerializedName("bc")
    var backgroundColor: Int = Cell.defaultBackColor

    override fun pref(): PrefImage {
        return typePref
    }

    override fun setDefaultPref() {
        typePref.reset()
    }

    override fun setPref(pref: Prefs) {
        // Values that are not PrefImage are ignored, so the current preference stays unchanged.
        if (pref is PrefImage) {
            typePref = pref
        }
    }
}
