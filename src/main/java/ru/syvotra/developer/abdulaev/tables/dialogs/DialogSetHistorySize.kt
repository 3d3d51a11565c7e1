/*
 * A dialog fragment that asks for a number, reusing the name-entry layout. The title, the starting
 * text and the description's visibility come from fragment arguments. The shared isBackStack flag
 * is raised when the dialog is built and lowered in onDestroy. The positive button's click
 * handling is attached in onStart, once the AlertDialog exists, and checks the entered value.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.isBackStack
import ru.syvotra.developer.abdulaev.tables.databinding.SetNameLayoutBinding
import ru.syvotra.developer.abdulaev.tables.helpers.postDelay
import ru.syvotra.developer.abdulaev.tables.helpers.setAlertButtonColorsAfterShown
import ru.syvotra.developer.abdulaev.tables.helpers.showKeyboard
import ru.syvotra.developer.abdulaev.tables.helpers.toast

class DialogSetHistorySize : DialogFragment() {

    /**
     * Assigned in onCreateDialog and read by the positive-button listener; the fragment lifecycle
     * runs onCreateDialog before onStart.
     */
    private lateinit var editTextName: EditText

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        isBackStack.set(true)
        lateinit var dialog: AlertDialog
        val builder = MaterialAlertDialogBuilder(
            requireActivity(), R.style.MaterialAlertDialog_rounded
        )
        // The inflater comes from the builder's context, so the inflated layout picks up the
        // rounded dialog style.
        val li = builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = SetNameLayoutBinding.inflate(li)
        binding.toolbar.title = arguments?.getString("title")
        editTextName = binding.editTextSetName
        val text = arguments?.getString("text")
        editTextName.setText(text)
        val description = arguments?.getString("description")
        with(binding.description) {
            // Only visibility depends on the description argument; a missing argument hides the
            // view.
            visibility = if (description != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // When the keyboard is already up, the request waits 350 ms and passes the activity;
        // otherwise it is made at once.
        if (KeyboardVisibilityEvent.isKeyboardVisible(requireActivity())) {
            postDelay(350) { editTextName.showKeyboard(requireActivity()) }
        } else {
            editTextName.showKeyboard()
        }
        builder.setView(binding.root)
        // A null listener is given here because AlertDialog buttons can only be fetched after the
        // dialog is shown; the real handler is attached in onStart.
        builder.setPositiveButton(R.string.ok, null)
        builder.setNegativeButton(R.string.cancel) {
                dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        dialog = builder.create()
        dialog.setAlertButtonColorsAfterShown(R.color.colorAccent, R.color.colorAccent)
        return dialog
    }

    override fun onDestroy() {
        isBackStack.set(false)
        super.onDestroy()
    }


    override fun onStart() {
        super.onStart()
        val dialog = dialog as AlertDialog

        dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener {
            // Blank or non-numeric input becomes 0. For example, "", "abc", "0" and "-3" all show
            // the toast, while "5" does not.
            val number = editTextName.text.toString().toIntOrNull() ?: 0
            if (number < 1) {
                toast("Введи число больше нуля!")
            }
        }

    }


    companion object {

        fun show(fragmentManager: FragmentManager) {
            // Each call creates a fresh fragment under the tag "history_".
            DialogSetHistorySize().show(fragmentManager, "history_")
        }

    }

}
