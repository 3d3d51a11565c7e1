/*
 * Wires the card screen's search panel to the view model's filter: the keyword field, the clear,
 * confirm, filter-dialog and delete buttons. calc reruns sorting and filtering through caller,
 * which then refreshes the rows and totals. backPressed clears an active filter or keyword and
 * reports whether it did. showSearch and hideSearch animate the panel out from the toolbar's right
 * edge and back into the panel's own right edge.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.filter

import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope

import ru.syvotra.developer.abdulaev.tables.BackStack
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogFilter
import ru.syvotra.developer.abdulaev.tables.helpers.MultiCallerForLast
import ru.syvotra.developer.abdulaev.tables.helpers.centerY
import ru.syvotra.developer.abdulaev.tables.helpers.goneRipple
import ru.syvotra.developer.abdulaev.tables.helpers.hideKeyboard
import ru.syvotra.developer.abdulaev.tables.helpers.right
import ru.syvotra.developer.abdulaev.tables.helpers.visibleRipple

import splitties.resources.colorSL

class SearchLayout(internal val cardActivity: CardActivity) : BackStack {

    internal val searchBinding = cardActivity.binding.searchView
    internal val viewModel = cardActivity.viewModel

    /** запускает calc в lifecycleScope, по завершении обновляет строки и итоги */
    private val caller = MultiCallerForLast<Any>(cardActivity.lifecycleScope)
        .apply { callEnd = { cardActivity.notifyItems(); viewModel.updateTotals() } }

    init {

        searchBinding.root.setOnClickListener(null)
        // пока поле в фокусе, окно не подстраивается под клавиатуру
        searchBinding.editText.onFocusChangeListener =
            View.OnFocusChangeListener { _, b ->
                cardActivity.window
                    .setSoftInputMode(if (b) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                    else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        with(viewModel.filter) {

            // The saved keyword is restored before the text listener is attached, so this initial
            // setText does not reach that listener.
            searchBinding.editText.setText(keyWord)
            searchBinding.editText
                .addTextChangedListener(
                    SearchLayoutSpecialInlinedAddTextChangedListenerDefaultClosure(
                        this,
                        this@SearchLayout,
                        searchBinding.clearText
                    )
                )
            // The check button goes through the activity's back handling rather than hiding the
            // panel directly.
            searchBinding.check.setOnClickListener { cardActivity.onBackPressed() }
            // Clearing the text reaches the text listener added above, like any typed edit.
            searchBinding.clearText.setOnClickListener { searchBinding.editText.setText("") }
            searchBinding.filter.apply{
                // Sets the initial tint to match the filter state that was already there when the
                // panel was created.
                updateFilterBtnTint()
                setOnClickListener { DialogFilter().show(cardActivity.supportFragmentManager, "filterDialog") }
            }
            searchBinding.delete.setOnClickListener {
                // Inside with, this is viewModel.filter and it is the clicked delete button.
                viewModel.card(SearchLayoutClosure6x1(this@SearchLayout, it,this))
            }
        }
    }

    internal fun calc() {
        // Every call passes null as the argument; the finish work is set once in caller's callEnd.
        caller.call(null) { viewModel.sortAndFiltrate() }
    }

    /**
     * Example: keyword "abc" with no active filter resets the prefs, clears the text and returns
     * true; a keyword of only spaces with no active filter returns false and changes nothing.
     */
    override fun backPressed(): Boolean = with(viewModel.filter) {
        if (isActive() || keyWord.isNotBlank()) {
            filterPref.reset()
            searchBinding.editText.setText("")
            true
        } else false
    }

    fun hideSearch() {
        with(searchBinding) {
            editText.hideKeyboard()
            // Collapses the panel with a ripple centred on its own right edge at mid-height, using
            // the panel width.
            root.goneRipple(root.right().toInt(), root.centerY().toInt(), root.width.toFloat())
        }
    }

    fun showSearch() {
        // Hints and periods are filled lazily, only when periods is still empty, so usually on the
        // first show.
        if (viewModel.filter.periods.isEmpty())
            viewModel.filter.fillHintsAndPeriods()
        // Deferred with post so the toolbar's size and position are read from a later pass of the
        // UI queue rather than mid-setup.
        searchBinding.root.post {
            val toolbar = cardActivity.binding.toolbarBinding.root
            // The ripple starts at the toolbar's right edge at mid-height, goes from 0 to the
            // toolbar width, and is given 300 + 50.
            searchBinding.root
                .visibleRipple(
                    toolbar.right().toInt(),
                    toolbar.centerY().toInt(),
                    0f,
                    toolbar.width.toFloat(),
                    300 + 50,
                    SearchLayoutShowSearchClosure1x1x1(this)
                )
        }
    }

    fun updateFilterBtnTint() {
        searchBinding.filter.apply {
            // An active filter gets the enabled control colour; otherwise the button uses the
            // ordinary menu icon colour.
            if (viewModel.filter.isActive()) imageTintList =
                cardActivity.colorSL(R.color.colorControlEnabled)
            else imageTintList = cardActivity.colorSL(R.color.colorIconItemMenu)
        }
    }
}
