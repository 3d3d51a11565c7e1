/*
 * Builds and wires the settings panel for switch columns, where each control writes its value into
 * the preferences of every SwitchColumn in the column list. getPrefColumnView inflates the layout
 * and calls initBasicPref, which fills the controls from the first column's preference. It then
 * adds one selectable chip per card total and attaches listeners. Each listener changes the
 * preferences, redraws the controls through updateSwitchState where needed, and reports through
 * prefCallback.prefChanged with updateRows = false.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.view.children

import ru.syvotra.developer.abdulaev.tables.PrefCallback
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.databinding.PrefColumnSwitchBinding
import ru.syvotra.developer.abdulaev.tables.databinding.TotalSelectTextviewBinding
import ru.syvotra.developer.abdulaev.tables.helpers.IdleHelperMls
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.PrefSwitch
import ru.syvotra.developer.abdulaev.tables.model.SwitchColumn
import ru.syvotra.developer.abdulaev.tables.model.Total
import ru.syvotra.developer.abdulaev.tables.viewmodels.UIFunctions

import splitties.resources.color
import splitties.resources.colorSL
import splitties.systemservices.layoutInflater

/**
 * Works on the same column list as the base layout, but assumes that its first entry is a
 * SwitchColumn.
 */
class PrefSwitchColumnLayout(
    functions: UIFunctions.PrefFunctions,
    column: List<Column>,
    prefCallback: PrefCallback
) : PrefColumnLayout(functions, column, prefCallback) {

    /**
     * Redraws the controls from the current preference state without writing anything back, so any
     * listener can call it after a change.
     */
    internal fun updateSwitchState(
        ps: PrefSwitch,
        switchTextSettingContainer: FrameLayout,
        enableTextEditText: EditText,
        disableTextEditText: EditText,
        enabledTextSettingBtn: ImageButton,
        disableTextSettingBtn: ImageButton,
        behaviour: PrefSwitch.Behavior,
        binding: PrefColumnSwitchBinding,
        totals: List<Total>
    ) {
        // Text mode off leaves the text settings at 0.3 opacity and disabled rather than hidden,
        // so the user still sees the stored texts.
        if (ps.isTextSwitchMode) {
            switchTextSettingContainer.animate().alpha(1f).start()
        } else {
            switchTextSettingContainer.animate().alpha(.3f).start()
        }
        enableTextEditText.isEnabled = ps.isTextSwitchMode
        disableTextEditText.isEnabled = ps.isTextSwitchMode
        enabledTextSettingBtn.isEnabled = ps.isTextSwitchMode
        disableTextSettingBtn.isEnabled = ps.isTextSwitchMode
        val enable = behaviour.control
        // The row option (behaviour.control) controls the whole chip row: its opacity and whether
        // each chip can be clicked.
        binding.selectedTotalsContainer.alpha = if (enable) 1f else .3f
        // Chips are matched to totals by position, so the container's children must be exactly the
        // totals list in the same order, as built in initBasicPref.
        binding.selectedTotalsContainer.children.forEachIndexed { index, view ->
            with(view as TextView) {
                isEnabled = enable
                if (behaviour.isTotalSelected(totals[index].refId)) {
                    setTextColor(context.color(R.color.textColorPrimary))
                    backgroundTintList = context.colorSL(R.color.colorBackgroundSelected)
                } else {
                    setTextColor(context.color(R.color.textColorTertiary))
                    backgroundTintList = context.colorSL(R.color.colorBackgroundUnselected)
                }
            }
        }
    }

    override fun getPrefColumnView(context: Context): View {
        val binding = PrefColumnSwitchBinding.inflate(context.layoutInflater)
        // The view is bound before it is returned, so callers get a panel that is already filled
        // and wired.
        return binding.root.also { initBasicPref(it) }
    }

    override fun initBasicPref(view: View) {
        // The base class is initialised first, and the switch-specific setup follows.
        super.initBasicPref(view)
        val context = view.context
        val binding = PrefColumnSwitchBinding.bind(view)
        // Only the first column's preference supplies the values shown and is passed to
        // updateSwitchState, although the edits below are written to every SwitchColumn.
        val ps = (columnList[0] as SwitchColumn).pref()
        binding.run {
            val enabledTextSettingBtn = enabledTextSetting
            val disableTextSettingBtn = disableTextSetting
            // The fields are filled before the text watchers are attached, so loading the stored
            // texts does not report a change.
            enableEditText.setText(ps.textEnable)
            disableEditText.setText(ps.textDisable)
            enableTextSwitch.isChecked = ps.isTextSwitchMode
            val b = ps.behavior
            acceptRow.isChecked = b.control
            val totals = prefCallback.card.totals
            // Clearing the container first stops a rebind from adding a second set of chips, which
            // would also break the index matching in updateSwitchState.
            selectedTotalsContainer.removeAllViews()
            totals.forEach { total ->
                selectedTotalsContainer.addView(
                    TotalSelectTextviewBinding
                        .inflate(context.layoutInflater, selectedTotalsContainer, false)
                        .root.apply {
                            text = total.title
                            setOnClickListener {
                                // Changes the behaviour's state for this total's refId, then
                                // recolours every chip from isTotalSelected and reports the change
                                // at once, without the delay used for the switches.
                                b.switch(total.refId)
                                updateSwitchState(
                                    ps,
                                    switchTextSettingContainer,
                                    enableEditText,
                                    disableEditText,
                                    enabledTextSettingBtn,
                                    disableTextSettingBtn,
                                    b,
                                    this@run,
                                    totals
                                )
                                prefCallback.prefChanged(columnList, updateRows = false)
                            }
                        }
                )
            }
            // Draws the starting state once, before any listener has fired.
            updateSwitchState(
                ps,
                switchTextSettingContainer,
                enableEditText,
                disableEditText,
                enabledTextSettingBtn,
                disableTextSettingBtn,
                b,
                this,
                totals
            )
            // Switch changes are applied only after the user stops toggling for a while
            val mls = IdleHelperMls(250L)
            enableTextSwitch.setOnCheckedChangeListener { _, isChecked ->
                mls.observeIdle {
                    // The new mode is written to every SwitchColumn, not just the first, so all
                    // the edited columns keep the same setting.
                    columnList.filterIsInstance<SwitchColumn>()
                        .forEach { it.pref().isTextSwitchMode = isChecked }
                    updateSwitchState(
                        ps,
                        switchTextSettingContainer,
                        enableEditText,
                        disableEditText,
                        enabledTextSettingBtn,
                        disableTextSettingBtn,
                        b,
                        this@run,
                        totals
                    )
                    prefCallback.prefChanged(columnList, updateRows = false)
                }
            }
            // The row-option switch follows the same pattern as the text-mode switch but sets
            // behavior.control, which updateSwitchState uses to enable or dim the chip row.
            acceptRow.setOnCheckedChangeListener { _, isChecked ->
                mls.observeIdle {
                    columnList.filterIsInstance<SwitchColumn>()
                        .forEach { it.pref().behavior.control = isChecked }
                    updateSwitchState(
                        ps,
                        switchTextSettingContainer,
                        enableEditText,
                        disableEditText,
                        enabledTextSettingBtn,
                        disableTextSettingBtn,
                        b,
                        this@run,
                        totals
                    )
                    prefCallback.prefChanged(columnList, updateRows = false)
                }
            }
            enableEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Reports a change only when the text differs from the first column's stored
                    // value. For example, if textEnable is "On" and the field again reads "On",
                    // nothing is written and prefChanged is not called. Text edits are not
                    // delayed, unlike the switches.
                    if (s.toString() != ps.textEnable) {
                        columnList.filterIsInstance<SwitchColumn>()
                            .forEach { it.pref().textEnable = s.toString() }
                        prefCallback.prefChanged(columnList, updateRows = false)
                    }
                }
            })
            disableEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Works the same way as the enable-text watcher, but for textDisable.
                    if (s.toString() != ps.textDisable) {
                        columnList.filterIsInstance<SwitchColumn>()
                            .forEach { it.pref().textDisable = s.toString() }
                        prefCallback.prefChanged(columnList, updateRows = false)
                    }
                }
            })
            // One handler serves both setting buttons. It is built with the enable button, and
            // each click passes in the view that was actually clicked.
            val settingClick = TextSettingClickHandler(context, enabledTextSettingBtn, this@PrefSwitchColumnLayout)
            enabledTextSettingBtn.setOnClickListener {
                settingClick(it)
            }
            disableTextSettingBtn.setOnClickListener {
                settingClick(it)
            }
        }
    }
}
