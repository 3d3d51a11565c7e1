/*
 * Shows a dialog that asks for a name and an optional description and passes both to a
 * caller-supplied callback. `create` stores the callback in the companion and puts the title, text
 * and description into the arguments. `onCreateDialog` builds the alert from those arguments, and
 * `onStart` then replaces the OK handler so the dialog stays open until the input passes the
 * character check and the callback accepts it. `isBackStack` is true from dialog creation until
 * `onDestroy`.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.content.Context
import android.content.DialogInterface
import android.app.Dialog
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.isBackStack
import ru.syvotra.developer.abdulaev.tables.databinding.SetNameLayoutBinding
import ru.syvotra.developer.abdulaev.tables.helpers.postDelay
import ru.syvotra.developer.abdulaev.tables.helpers.setAlertButtonColorsAfterShown
import ru.syvotra.developer.abdulaev.tables.helpers.showKeyboard
import ru.syvotra.developer.abdulaev.tables.helpers.toast

class DialogSetName: DialogFragment() {

    private lateinit var editTextName: EditText
    private lateinit var editTextDescription: EditText

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Raised here and cleared in `onDestroy`, so it stays true for as long as this fragment
        // lives.
        isBackStack.set(true)
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.MaterialAlertDialog_rounded)

        val binding = SetNameLayoutBinding.inflate(builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        binding.toolbar.title = arguments?.getString("title")
        editTextName = binding.editTextSetName
        editTextDescription = binding.description

        editTextName.setText(arguments?.getString("text"))
        val description = arguments?.getString("description")
        // A null description, the default in `create`, hides the second field; its empty text is
        // still passed to the callback.
        binding.description.visibility = if (description != null) View.VISIBLE
                                         else View.GONE
        editTextDescription.setText(description)

        // If the keyboard is already up, focusing is delayed by 350 ms and uses the activity
        // overload; otherwise it happens immediately.
        if (KeyboardVisibilityEvent.isKeyboardVisible(requireActivity()))
            postDelay(350) { editTextName.showKeyboard(requireActivity()) }
        else
            editTextName.showKeyboard()

        builder.setView(binding.root)
        // The null listener is replaced in `onStart`, which keeps OK from always dismissing the
        // dialog.
        builder.setPositiveButton(R.string.ok, null)
        builder.setNegativeButton(R.string.cancel) {
            dialog, _ -> dialog.dismiss()
        }

        val dialog = builder.create()
        dialog.setAlertButtonColorsAfterShown(R.color.colorAccent, R.color.colorAccent)
        return dialog
    }


    override fun onDestroy() {
        isBackStack.set(false)
        super.onDestroy()
    }


    override fun onStart() {
        super.onStart()
        // `onStart` runs after the dialog is shown, so `getButton` returns the real button here.
        val d = dialog as AlertDialog
        val positiveButton = d.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton.setOnClickListener {
            // Without a callback, OK simply closes the dialog.
            if (positiveClick != null) {
                val string = editTextName.text.toString()
                val description = editTextDescription.text.toString()
                // For example, "a/b" contains '/', so a toast is shown and the dialog stays open.
                if (string.any { invalidChars.contains(it) }) {
                    toast(R.string.invalid_characters)
                } else if (positiveClick!!(string, description)) {
                    dismiss()
                    // Cleared after a successful OK so a stale callback is not reused.
                    positiveClick = null
                }
            }
            else
                dismiss()
        }
    }


    companion object {

        /**
         * Shared by every instance: each `create` call overwrites the callback of any dialog built
         * earlier.
         */
        var positiveClick: ((string: String, description: String) -> Boolean)? = null

        fun create(title: String, text: String, description: String? = null,
                   positiveButtonClick: ((string: String, description: String) -> Boolean)?): DialogSetName {
            positiveClick = positiveButtonClick
            val fragment = DialogSetName()
            val args = Bundle()
            args.putString("title", title)
            args.putString("text", text)
            args.putString("description", description)
            fragment.arguments = args
            return fragment
        }
    }
}
