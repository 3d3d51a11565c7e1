/*
 * Holds a switch column's settings: whether it shows text labels, the on and off label strings
 * read from app resources, one text style per state, and a set of selected totals. Gson writes the
 * fields under short keys, and reset restores the same values the initializers set.
 */
package ru.syvotra.developer.abdulaev.tables.model

import com.google.gson.annotations.SerializedName
import ru.syvotra.developer.abdulaev.tables.R
import splitties.init.appCtx

class PrefSwitch: Prefs(){
    @SerializedName("itsm")
    var isTextSwitchMode = false

    @SerializedName("te")
    var textEnable = appCtx.resources.getString(R.string.enable_abr)

    @SerializedName("td")
    var textDisable = appCtx.resources.getString(R.string.disable_abr)

    @SerializedName("ep")
    var enablePref = PrefForTextView()

    @SerializedName("dp")
    var disablePref = PrefForTextView()

    @SerializedName("b")
    var behavior = Behavior()

    override fun reset() {
        isTextSwitchMode = false
        textEnable = appCtx.resources.getString(R.string.enable_abr)
        textDisable = appCtx.resources.getString(R.string.disable_abr)
        enablePref.reset()
        disablePref.reset()
        // Behavior is replaced with a new instance instead of being cleared, so every total is
        // deselected and control goes back to false.
        behavior = Behavior()
    }

    class Behavior() {
        private val totalList = LinkedHashSet<String>()
        var control = false

        @Synchronized
        fun isTotalSelected(totalId: String) = this.totalList.contains(totalId)

        // Toggles whether the given total is selected
        @Synchronized
        fun switch(totalId: String) {
            if (this.totalList.contains(totalId)) this.totalList.remove(totalId)
            else this.totalList.add(totalId)
        }
    }
}
