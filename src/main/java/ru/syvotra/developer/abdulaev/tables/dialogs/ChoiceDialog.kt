/*
 * Shows a yes/no choice dialog. create stores the click callbacks in a companion-level field
 * shared by every instance, and puts the title, message, button texts and color resource ids in
 * the fragment arguments. onCreateDialog builds a rounded Material alert from both, and onResume
 * restyles its message text. Because the callbacks are not in the arguments, create must run
 * before each dialog is shown, and a later create replaces the callbacks of any dialog still open.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.dp
import ru.syvotra.developer.abdulaev.tables.helpers.setAlertButtonColorsAfterShown
import ru.syvotra.developer.abdulaev.tables.helpers.setFont
import splitties.resources.color
import splitties.views.dsl.core.textView

/**
 * Response selection dialog window
 * */
class ChoiceDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.MaterialAlertDialog_rounded)
        // All content depends on the stored callbacks: when they are null, the dialog gets no
        // title, message or buttons.
        choiceClicks?.let { clicks ->
            val args = arguments

            requireContext().textView {
                setPadding(24.dp, 16.dp, 24.dp, 0)
                text = args?.getString(titleKey)

                setTextColor(context.color(R.color.textColorPrimary))
                textSize = 18f
                setFont(R.font.roboto_medium)
            }.run {
                builder.setCustomTitle(this)
            }
            builder.setMessage(args?.getString(messageKey))
            args?.let {
                // Clearing choiceClicks after a click stops a later dialog from running this
                // dialog's callbacks.
                builder.setPositiveButton(it.getInt(positiveButtonTextResKey)) { _, _ ->
                    clicks.positiveClick.invoke(requireActivity())
                    choiceClicks = null
                }
            }
            args?.let {
                // A null negativeClick still clears the callbacks and dismisses the dialog.
                builder.setNegativeButton(it.getInt(negativeButtonTextResKey)) { _, _ ->
                    clicks.negativeClick?.invoke(requireActivity())
                    choiceClicks = null
                    dismiss()
                }
            }
        }
        val alertDialog = builder.create()
        // Button colors are applied only when callbacks are still stored. requireArguments throws
        // if arguments are missing, but create always sets them.
        choiceClicks?.let {
            requireArguments().run {
                alertDialog.setAlertButtonColorsAfterShown(
                    getInt(colorPositiveResKey),
                    getInt(colorNegativeResKey)
                )
            }
        }
        return alertDialog
    }

    override fun onResume() {
        super.onResume()
        // Finds the platform message TextView inside the dialog window so it can be restyled once
        // the dialog's views exist.
        val d = dialog
        if (d != null) {
            val dialog = d.window?.findViewById<View>(android.R.id.message) as TextView?
            dialog?.apply {
                setTextColor(context.color(R.color.textColorPrimary))
                textSize = 16f
            }
        }
    }

    class ClickFunctions(
        val positiveClick: (Activity) -> Unit,
        val negativeClick: ((Activity) -> Unit)?
    )

    companion object {
        /**
         * One slot shared by all ChoiceDialog instances; holds callbacks only between create and a
         * button click.
         */
        private var choiceClicks: ClickFunctions? = null

        private const val positiveButtonTextResKey = "positiveButtonTextRes"
        private const val negativeButtonTextResKey = "negativeButtonTextRes"

        private const val titleKey = "title"
        private const val messageKey = "message"
        private const val colorPositiveResKey = "colorPositiveRes"
        private const val colorNegativeResKey = "colorNegativeRes"

        /**
         * The button text arguments are string resource ids and the color arguments are color
         * resource ids, both read back by key in onCreateDialog.
         */
        fun create(
            title: String, message: String,
            positiveButtonTextRes: Int, negativeButtonTextRes: Int,
            colorPositiveRes: Int = R.color.colorAccent, colorNegativeRes: Int = R.color.colorAccent,
            positiveClick: (Activity) -> Unit,
            negativeClick: ((Activity) -> Unit)? = null
        ): ChoiceDialog {
            choiceClicks = ClickFunctions(positiveClick, negativeClick)
            return ChoiceDialog().apply {
                arguments = bundleOf(
                    titleKey to title,
                    messageKey to message,
                    positiveButtonTextResKey to positiveButtonTextRes,
                    negativeButtonTextResKey to negativeButtonTextRes,
                    colorPositiveResKey to colorPositiveRes,
                    colorNegativeResKey to colorNegativeRes,
                )
            }
        }
    }
}
