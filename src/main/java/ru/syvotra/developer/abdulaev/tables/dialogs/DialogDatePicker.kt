/*
 * Shows a date-and-time picker in one dialog, with a neutral button that swaps between the date
 * view and the time view. show puts the initial time and callback into a static companion slot,
 * then shows a new fragment. onCreateDialog seeds one Calendar from that slot, and both pickers
 * write into it. OK passes the Calendar's milliseconds to the callback. Both OK and Cancel clear
 * the slot before dismissing.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Calendar
import java.util.Date
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.databinding.DialogDateTimePickerBinding
import ru.syvotra.developer.abdulaev.tables.helpers.orientationUnlock
import ru.syvotra.developer.abdulaev.tables.helpers.setSelectableItemForeground
import splitties.resources.color

class DialogDatePicker : DialogFragment() {
    private var binding: DialogDateTimePickerBinding? = null
    /**
     * True while the date picker is the visible view. Each neutral-button click flips it.
     */
    private var isDate = true

    /**
     * Drops the view binding and unlocks the activity's orientation before the normal dismissal.
     */
    override fun dismiss() {
        binding = null
        requireActivity().orientationUnlock()
        super.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val c = Calendar.getInstance()
        // With no pending request, for example after the slot was cleared, the pickers start at
        // the current time.
        c.timeInMillis = dataForDateDialog?.time ?: Date().time
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DialogDateTimePickerBinding.inflate(inflater)
        binding?.apply {
            datePicker.firstDayOfWeek = Calendar.MONDAY
            // The indexed assignment calls Calendar.set(year, month, day). It changes only the
            // date, so the hour and minute chosen in the time picker are kept.
            datePicker.init(c[Calendar.YEAR],
                    c[Calendar.MONTH],
                    c[Calendar.DAY_OF_MONTH]
            ) { _, year, monthOfYear, dayOfMonth -> c[year, monthOfYear] = dayOfMonth }
            timePicker.setIs24HourView(true)
            timePicker.hour = c[Calendar.HOUR_OF_DAY]
            timePicker.minute = c[Calendar.MINUTE]
            timePicker.setOnTimeChangedListener { _, hourOfDay, minute ->
                c[Calendar.HOUR_OF_DAY] = hourOfDay
                c[Calendar.MINUTE] = minute
            }
        }
        // The neutral button gets no listener here. onStart attaches one directly to the button,
        // so toggling does not close the dialog.
        return MaterialAlertDialogBuilder(requireContext(), R.style.MaterialAlertDialog_rounded).setView(binding!!.root)
                .setPositiveButton(R.string.ok) { _,_ ->
                    dataForDateDialog?.changed?.invoke(c.timeInMillis)
                    dataForDateDialog = null
                    dismiss()
                }
                .setNegativeButton(R.string.cancel) { _,_ ->
                    dataForDateDialog = null
                    dismiss()
                }
                .setNeutralButton(R.string.time, null).create()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as AlertDialog?
        val neutralButton = dialog!!.getButton(AlertDialog.BUTTON_NEUTRAL)
        neutralButton.setTextColor(neutralButton.context.color(R.color.colorAccent))
        neutralButton.setSelectableItemForeground()
        neutralButton.setOnClickListener {
            binding?.apply {
                // INVISIBLE rather than GONE keeps the hidden picker's space in the layout, so the
                // dialog does not resize on each toggle.
                isDate = !isDate
                if (isDate) {
                    datePicker.visibility = View.VISIBLE
                    timePicker.visibility = View.INVISIBLE
                } else {
                    datePicker.visibility = View.INVISIBLE
                    timePicker.visibility = View.VISIBLE
                }
                // The label names the view the next click will show.
                neutralButton.setText(if (isDate) R.string.time else R.string.date)
            }
        }
    }

    private class DataForDateDialog(var time: Long, var changed: (Long) -> Unit)
    companion object {
        /**
         * Only one pending request is held. Calling show again before the dialog finishes replaces
         * the earlier time and callback.
         */
        private var dataForDateDialog: DataForDateDialog? = null
        fun show(time: Long, fragmentManager: FragmentManager, changed: (Long) -> Unit) {
            dataForDateDialog = DataForDateDialog(time, changed)
            DialogDatePicker().show(fragmentManager, "date_picker")
        }
    }
}
