/*
 * Shows a promo-code entry dialog built on the same layout as the name dialog, with the
 * description field hidden. On OK, the code is saved to `SharedPref`,
 * `app.billing.requestPremium()` runs under a progress dialog, and the premium flag is then read
 * back. The result is reported with a toast, and the dialog closes only when premium is active, so
 * a failed code can be retried. As in the name dialog, `isBackStack` is raised on creation and
 * cleared in `onDestroy`.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.isBackStack
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.databinding.SetNameLayoutBinding
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.postDelay
import ru.syvotra.developer.abdulaev.tables.helpers.setAlertButtonColorsAfterShown
import ru.syvotra.developer.abdulaev.tables.helpers.showKeyboard
import ru.syvotra.developer.abdulaev.tables.helpers.toast

class DialogSetPromo: DialogFragment() {

    private lateinit var editTextName: EditText
    private lateinit var editTextDescription: EditText


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isBackStack.set(true)
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.MaterialAlertDialog_rounded)

        val binding = SetNameLayoutBinding.inflate(builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        binding.toolbar.title = getString(R.string.enter_promo)
        editTextName = binding.editTextSetName
        editTextName.setHint(R.string.promo_code)
        editTextDescription = binding.description
        // Always hidden, and its text is never read in this dialog.
        binding.description.visibility = View.GONE

        // Same keyboard handling as the name dialog: delayed by 350 ms if the keyboard is already
        // visible.
        if (KeyboardVisibilityEvent.isKeyboardVisible(requireActivity()))
            postDelay(350) { editTextName.showKeyboard(requireActivity()) }
        else
            editTextName.showKeyboard()

        builder.setView(binding.root)
        // Null listener; the real handler is set in `onStart` so a failed activation does not
        // close the dialog.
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
        val d = dialog as AlertDialog
        d.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener {
                    // The code is saved before the request and is not cleared when activation
                    // fails.
                    SharedPref.setPromo(editTextName.text.toString())
                    // The progress dialog is shown through this fragment's child manager.
                    ProgressDialog.runOnProgress(childFragmentManager) {
                        app.billing.requestPremium()
                        // Success is judged only by the stored premium flag after `requestPremium`
                        // returns.
                        if (SharedPref.isPremium()) {
                            this@DialogSetPromo.toast("Promo code activated!")
                            dismiss()
                        } else
                            this@DialogSetPromo.toast("Promo code not activated!")
                    }
                }
    }


    companion object {

        fun show(fragmentManager: FragmentManager) {
            // Always uses the tag "promo_dialog".
            DialogSetPromo().show(fragmentManager, "promo_dialog")
        }

    }
}
