/*
 * Settings screen for table behavior where four rows each toggle a boolean in
 * SharedPref.Setting.Behavior and show it in a switch, and four info buttons open video FAQ
 * entries. A further row opens a popup of checkable column types, built from the clicked view,
 * this fragment and a mutable copy of the saved types. updateTypes rebuilds the summary of
 * selected type names from the setting, both when the view is created and after a type is toggled.
 */
package ru.syvotra.developer.abdulaev.tables.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.zawadz88.materialpopupmenu.popupMenuBuilder
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.FaqActivity.FaqType
import ru.syvotra.developer.abdulaev.tables.databinding.SettingBehaviorBinding
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.runOnLifeCycle
import ru.syvotra.developer.abdulaev.tables.model.ColumnType

class Behavior : CommonSettingFragment() {
    internal lateinit var binding: SettingBehaviorBinding
    internal val behavior = SharedPref.Setting.Behavior
    /**
     * Selectable types in enum declaration order, without NUMERATION; this order also decides the
     * order in which the chosen types are saved.
     */
    internal fun columnTypes(): List<ColumnType> = ColumnType.values()
        .filterNot { it == ColumnType.NUMERATION }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SettingBehaviorBinding.inflate(layoutInflater)
        binding.apply {
            // Each switch starts from the stored value. A click on its row flips the switch's
            // current state, saves the new value, then sets the switch, so the preference and the
            // switch stay equal.
            scrollToEndSwitch.isChecked = behavior.scrollToEnd
            scrollToEnd.setOnClickListener {
                val newValue = !scrollToEndSwitch.isChecked
                behavior.scrollToEnd = newValue
                scrollToEndSwitch.isChecked = newValue
            }
            scrollToLastChangedSwitch.isChecked = behavior.scrollToLastChanged
            scrollToLastChanged.setOnClickListener {
                val newValue = !scrollToLastChangedSwitch.isChecked
                behavior.scrollToLastChanged = newValue
                scrollToLastChangedSwitch.isChecked = newValue
            }
            callFromAppSwitch.isChecked = behavior.callFromApp
            callFromApp.setOnClickListener {
                val newValue = !callFromAppSwitch.isChecked
                behavior.callFromApp = newValue
                callFromAppSwitch.isChecked = newValue
            }
            editOnClickSwitch.isChecked = behavior.editOnClick
            editOnClick.setOnClickListener {
                val newValue = !editOnClickSwitch.isChecked
                behavior.editOnClick = newValue
                editOnClickSwitch.isChecked = newValue
            }
            initVideoFaqButtonListeners()

            // Fills the types summary once when the view is created.
            this@Behavior.runOnLifeCycle { updateTypes() }
            editOnClickTypes.setOnClickListener { showTypesDialog(it) }
        }
        return binding.root
    }

    private fun initVideoFaqButtonListeners() {
        binding.editOnClickInfo.setOnClickListener { startVideoExampleActivity(FaqType.editOnClick) }
        binding.callFromAppInfo.setOnClickListener { startVideoExampleActivity(FaqType.callFromApp) }
        binding.scrollToEndInfo.setOnClickListener { startVideoExampleActivity(FaqType.scrollToEnd) }
        binding.scrollToLastChangedInfo.setOnClickListener {
            startVideoExampleActivity(FaqType.scrollToLastChanged)
        }
    }

    private fun showTypesDialog(view: View) {
        // Working copy for the popup to change; the saved setting is only ever replaced as a whole
        // list.
        val checkedList = behavior.editOnClickTypes.toMutableList()
        with(popupMenuBuilder(BehaviorShowTypesDialogClosure(view, this, checkedList)).build()) {
            setOnDismissListener {
                // When the popup closes, the arrow turns back to 90 degrees, undoing the
                // 270-degree turn made on opening.
                binding.editOnClickTypesArrow.animate().rotation(90f).start()
            }
            show(requireActivity(), view)
            // Runs after show, so the arrow turns only once the popup has been shown.
            binding.editOnClickTypesArrow.animate().rotation(270f).start()
        }
    }

    internal suspend fun updateTypes() {
        io {
            val text = StringBuilder()
            // Every name gets a trailing separator, the last one included, so two types give
            // "Name1, Name2, " and an empty selection leaves the builder empty; context!! throws
            // if the fragment is not attached.
            behavior.editOnClickTypes.forEach {
                text.append(context!!.resources.getString(it.columnName))
                text.append(", ")
            }
            main(BehaviorUpdateTypesClosure2x2(this@Behavior, text))
        }
    }

    override fun onResume() {
        // The title is set before super.onResume runs.
        setTitle(R.string.behavior_table)
        super.onResume()
    }
}
