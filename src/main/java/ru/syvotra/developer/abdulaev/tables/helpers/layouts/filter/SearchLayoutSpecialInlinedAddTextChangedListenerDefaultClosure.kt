/*
 * Text watcher for the search field: after each edit it copies the text into the filter's keyword,
 * asks the layout to recalculate, and toggles the clear-text icon.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.filter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import ru.syvotra.developer.abdulaev.tables.helpers.Filter

class SearchLayoutSpecialInlinedAddTextChangedListenerDefaultClosure(private val filter: Filter, private val layout: SearchLayout, private val clearText: ImageView) : TextWatcher {

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable leaves the filter and the icon untouched.
        if (s == null) return
        val text = s.toString()
        filter.keyWord = text
        layout.calc()

        // Visibility changes only on a transition: blank text, including whitespace only such as "
        // ", hides a shown icon, and non-blank text shows a hidden one.
        when {
            text.isBlank() && clearText.visibility == View.VISIBLE -> clearText.visibility = View.GONE
            !text.isBlank() && clearText.visibility != View.VISIBLE -> clearText.visibility = View.VISIBLE
        }
    }
}
