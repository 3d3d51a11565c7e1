/*
 * Preference holding only an image view mode, which reset returns to 1.
 */
package ru.syvotra.developer.abdulaev.tables.model

import com.google.gson.annotations.SerializedName

class PrefImage : Prefs() {

    @SerializedName("ivm")
    var imageViewMode = 1

    override fun reset() {
        imageViewMode = 1
    }
}
