/*
 * Builds the formatting panels for selected parts of a card: text style, totals, and the period
 * date line. Each builder inflates its bindings and shows values read from the first element of
 * the list it receives. On each user change it writes the new value to every element, refreshes
 * the views and notifies the caller through a callback. Colour and formula pickers report back
 * through lambdas stored in UIFunctions.PrefFunctions, so their results pass through that holder.
 * initDatePref takes a bare PrefDateBinding, so it can wire any date block.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import ru.syvotra.developer.abdulaev.tables.PrefCallback
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.databinding.PrefDateBinding
import ru.syvotra.developer.abdulaev.tables.databinding.PrefDatePeriodBinding
import ru.syvotra.developer.abdulaev.tables.databinding.PrefsNoNameBinding
import ru.syvotra.developer.abdulaev.tables.databinding.PrefsTextViewBinding
import ru.syvotra.developer.abdulaev.tables.databinding.PrefsTotalBinding
import ru.syvotra.developer.abdulaev.tables.databinding.ToolbarPrefBinding
import ru.syvotra.developer.abdulaev.tables.dialogs.ItemChoiceDialog
import ru.syvotra.developer.abdulaev.tables.dialogs.colorDialog
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.FormulaLayout
import ru.syvotra.developer.abdulaev.tables.model.NumberColumn
import ru.syvotra.developer.abdulaev.tables.model.PrefDate
import ru.syvotra.developer.abdulaev.tables.model.PrefForTextView
import ru.syvotra.developer.abdulaev.tables.model.Total
import ru.syvotra.developer.abdulaev.tables.viewmodels.UIFunctions
import splitties.resources.colorSL

/**
 * mutate() gives each drawable its own state before tinting, so the tint does not spread to other
 * views sharing the same drawable; empty drawable slots are skipped.
 */
private fun TextView.tintDrawables(color: Int) =
    compoundDrawables.forEach { it?.mutate()?.setTint(color) }

/**
 * Accent tint when the option is on, menu-icon tint when off.
 */
private fun ImageView.showState(isOn: Boolean) {
    imageTintList = context.colorSL(if (isOn) R.color.colorAccent else R.color.colorIconItemMenu)
}

/** Text style of titles, cells or switch texts. basicPref: the reset of the style, commonPref: the background colour **/
fun Context.getPrefTextLayout(
    prefFunctions: UIFunctions.PrefFunctions,
    prefs: List<PrefForTextView>,
    basicPref: Boolean,
    commonPref: Boolean,
    prefCallback: () -> Unit
): View {
    // Assembles the panel in code: toolbar, text controls, and the background-colour row only when
    // commonPref is set.
    val inflater = LayoutInflater.from(this)
    val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    // Inflated against root for layout params, then attached by the addView calls below in this
    // order.
    val toolbar = ToolbarPrefBinding.inflate(inflater, root, false)
    val text = PrefsTextViewBinding.inflate(inflater, root, false)
    val noName = PrefsNoNameBinding.inflate(inflater, root, false)
    root.addView(toolbar.root)
    root.addView(text.root)
    // noName is inflated in every case, but only added, and given a click listener, when
    // commonPref is set.
    if (commonPref) root.addView(noName.root)
    toolbar.toolbar.title = getString(R.string.formatting)
    toolbar.reset.isVisible = basicPref
    // PrefForTextView keeps no alignment
    listOf(text.alignLeftButton, text.alignCenterButton, text.alignRightButton).forEach { it.isGone = true }

    // With an empty list the panel is returned without values or listeners.
    val first = prefs.firstOrNull() ?: return root
    // The context must be an AppCompatActivity, which the colour dialogs need; any other context
    // throws ClassCastException.
    val activity = this as AppCompatActivity

    // Reflects the first element only; when elements differ, the panel shows the first one's
    // state.
    fun updateViews() {
        text.textSize.text = first.textSize.toString()
        text.textColor.tintDrawables(first.textColor)
        text.boldButton.showState(first.isBold)
        text.italicButton.showState(first.isItalic)
        noName.backColor.tintDrawables(first.backColor)
    }

    // Applies one edit to every element, then refreshes the views and notifies the caller. Each
    // listener computes its value from first before calling, so all elements get the same value.
    fun change(block: (PrefForTextView) -> Unit) {
        prefs.forEach(block)
        updateViews()
        prefCallback()
    }

    // The colour dialog's result goes through this stored lambda rather than directly into the
    // elements.
    prefFunctions.textColorChanged = { color -> change { it.textColor = color } }
    text.textColor.setOnClickListener {
        colorDialog(first.textColor) { prefFunctions.textColorChanged(it) }.show(activity)
    }
    // Steps by one, clamped to 6..50: at 50, up stays 50. Every element gets first's size plus
    // one, not its own size plus one.
    text.textSizeUp.setOnClickListener { val size = (first.textSize + 1).coerceIn(6, 50); change { it.textSize = size } }
    text.textSizeDown.setOnClickListener { val size = (first.textSize - 1).coerceIn(6, 50); change { it.textSize = size } }
    // The toggle reads first only: if first is bold and another element is not, one click makes
    // all of them not bold.
    text.boldButton.setOnClickListener { val bold = !first.isBold; change { it.isBold = bold } }
    text.italicButton.setOnClickListener { val italic = !first.isItalic; change { it.isItalic = italic } }
    // reset() restores each element's style, but its background colour is saved and put back,
    // since that belongs to the background row.
    toolbar.reset.setOnClickListener {
        change {
            val backColor = it.backColor
            it.reset()
            it.backColor = backColor
        }
    }
    if (commonPref) {
        prefFunctions.backColorChanged = { color -> change { it.backColor = color } }
        noName.backColor.setOnClickListener {
            // A backColor of 0 opens the dialog with -1 as the initial colour; any other value is
            // passed as it is.
            colorDialog(if (first.backColor == 0) -1 else first.backColor) { prefFunctions.backColorChanged(it) }
                .show(activity)
        }
    }
    updateViews()
    // Runs updateViews again later from the view's message queue, overwriting whatever these views
    // show by then.
    root.post { updateViews() }
    return root
}

/** Digits, grouping and formula of totals **/
fun Context.getPrefTotalLayout(
    prefFunctions: UIFunctions.PrefFunctions,
    totals: List<Total>,
    prefCallback: PrefCallback
): View {
    // Inflated without a parent; the caller attaches the root.
    val binding = PrefsTotalBinding.inflate(LayoutInflater.from(this))
    // With no totals the panel is returned unwired.
    val total = totals.firstOrNull() ?: return binding.root
    // Shown values come from the first total's pref.
    val typePref = total.totalPref

    binding.digitsSize.text = typePref.digitsCount.toString()
    fun editDigits(inc: Int) {
        // Never below 0: at 0, down stays 0; there is no upper bound. Every total gets first's
        // count plus inc.
        val digits = if (typePref.digitsCount + inc < 0) 0 else typePref.digitsCount + inc
        totals.forEach { it.totalPref.digitsCount = digits }
        prefCallback.prefChanged(totals, false)
        // Re-read after the loop, which has also updated typePref.
        binding.digitsSize.text = typePref.digitsCount.toString()
    }
    binding.digitsCountDown.setOnClickListener { editDigits(-1) }
    binding.digitsCountUp.setOnClickListener { editDigits(1) }

    binding.groupNumberSwitch.isChecked = typePref.isGrouping
    // The listener is set after isChecked, so showing the initial state does not fire a change.
    binding.groupNumberSwitch.setOnCheckedChangeListener { _, isChecked ->
        totals.forEach { it.totalPref.isGrouping = isChecked }
        prefCallback.prefChanged(totals, false)
    }

    prefFunctions.formulaChanged = { formula ->
        totals.forEach { it.formula = formula }
        prefCallback.prefChanged(totals, false)
    }
    binding.formulaTotal.setOnClickListener {
        // The card is fetched at click time, so the dialog sees its current number columns; the
        // same list is passed for both column arguments.
        val card = prefCallback.card
        val numberColumns = card.columns.filterIsInstance<NumberColumn>().toMutableList()
        FormulaLayout.formulaDialogShow(
            total.formula, this, numberColumns, numberColumns, card.totals, total
        ) { prefFunctions.formulaChanged(it) }
    }
    return binding.root
}

/** Format of the period line (created - changed dates) of the plate **/
fun Context.getPrefDatePeriod(
    prefFunctions: UIFunctions.PrefFunctions,
    pref: PrefDate,
    changed: () -> Unit
): View {
    // Inflated without a parent; the date block inside is wired by initDatePref.
    val binding = PrefDatePeriodBinding.inflate(LayoutInflater.from(this))
    initDatePref(pref, binding.datePref, changed)
    return binding.root
}

fun initDatePref(pref: PrefDate, binding: PrefDateBinding, changed: () -> Unit) {
    val context = binding.root.context
    val dateTypes = PrefDate.getDateTypeList()
    with(binding) {
        // Shows the entry at pref.type; an index outside the list leaves the text empty.
        dateTypeTextView.text = dateTypes.getOrNull(pref.type)
        dateTypeTextView.setOnClickListener {
            // The dialog opens with pref.type preselected; a pick stores its position as the new
            // type.
            ItemChoiceDialog()
                .setTitle(context.getString(R.string.date_type))
                .addItems(dateTypes.map { ItemChoiceDialog.Item(it) })
                .setItemSelectListener { position, item ->
                    pref.type = position
                    dateTypeTextView.text = item.name
                    changed()
                }
                .show(context, pref.type)
        }
        // Checked states are set before the listeners, so showing them does not call changed.
        enableDay.isChecked = pref.enableDay
        enableDay.setOnCheckedChangeListener { _, isChecked ->
            pref.enableDay = isChecked
            changed()
        }
        enableTime.isChecked = pref.enableHours
        enableTime.setOnCheckedChangeListener { _, isChecked ->
            pref.enableHours = isChecked
            changed()
        }
    }
}
