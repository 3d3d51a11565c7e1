/*
 * Column type whose display preference is a PrefNumeration, reset at construction to italic
 * size-14 text in a shared secondary colour. setPref accepts only PrefNumeration instances and
 * silently ignores any other Prefs.
 */
package ru.syvotra.developer.abdulaev.tables.model

import ru.syvotra.developer.abdulaev.tables.R
import splitties.init.appCtx
import splitties.resources.color

class NumerationColumn(name: String, pageId: String, cardId: String) : Column(name, pageId, cardId) {

    @Transient
    private var typePref = PrefNumeration()

    companion object {
        // Read from resources once, when the companion is first used; setDefaultPref reads it on
        // each call.
        var color: Int = appCtx.color(R.color.textColorSecondary)
    }

    override fun pref() = typePref

    /**
     * Kotlin runs initialisers in declaration order, so typePref already exists when this block
     * runs.
     */
    init {
        setDefaultPref()
    }

    override fun setDefaultPref() {
        typePref.reset()
        typePref.prefForTextView.setItalic(true)
        typePref.prefForTextView.setTextSize(14)
        typePref.prefForTextView.setTextColor(color)
    }

    override fun setPref(pref: Prefs) {
        if (pref is PrefNumeration)
            typePref = pref
    }
}
