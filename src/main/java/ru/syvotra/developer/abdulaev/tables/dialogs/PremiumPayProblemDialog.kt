/*
 * Shows a feedback dialog built with the Material alert builder, using a custom title view, a
 * message and two buttons. The positive button hands off to the Feedback helper and then closes
 * the dialog, and the negative button just closes it. Styling happens in two stages. The title is
 * styled when the dialog is created. The platform message view is restyled in onResume, once the
 * dialog's window holds its content. The companion function shows a new instance under the
 * "pay_problem" tag.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.Feedback
import ru.syvotra.developer.abdulaev.tables.helpers.dp
import ru.syvotra.developer.abdulaev.tables.helpers.setAlertButtonColorsAfterShown
import ru.syvotra.developer.abdulaev.tables.helpers.setFont
import splitties.resources.color
import splitties.views.dsl.core.textView

class PremiumPayProblemDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.MaterialAlertDialog_rounded)

        // A hand-built title view is used instead of setTitle so its padding, color, size and font
        // can be set directly.
        val customTitle = requireContext().textView {
            setPadding(24.dp, 16.dp, 24.dp, 0)
            setText(R.string.feedback)
            setTextColor(context.color(R.color.textColorPrimary))
            textSize = 18f
            setFont(R.font.roboto_medium)
        }

        builder.apply {
            setCustomTitle(customTitle)
            setMessage(getString(R.string.feedback_message))
            setPositiveButton(R.string.leave_review) { _, _ ->
                Feedback(requireContext()).send()
                dismiss()
            }
            setNegativeButton(R.string.cancel) { _, _ -> dismiss() }
        }

        val dialog = builder.create()
        dialog.setAlertButtonColorsAfterShown()

        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Each lookup returns early when its value is missing, leaving the message with the
        // builder's default styling.
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        // The message TextView belongs to the AlertDialog's own layout under the platform id, so
        // it is found through the window rather than created here.
        val messageView = window.findViewById<TextView>(android.R.id.message) ?: return
        messageView.setTextColor(messageView.context.color(R.color.textColorPrimary))
        messageView.textSize = 16f
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // No check is made for an existing fragment with this tag, so each call adds another
            // instance.
            PremiumPayProblemDialog().show(fragmentManager, "pay_problem")
        }
    }
}
