/*
 * Shows a storage-permission prompt as a DialogFragment. The companion show stores the callback in
 * a class-level field and shows the fragment under the tag "permission". The positive button sends
 * a request event through abm, throttled by lastTime. The negative button clears the callback and
 * dismisses. The dialog cannot be cancelled, so the user has to press one of the buttons.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.BasicActivity
import ru.syvotra.developer.abdulaev.tables.helpers.dp
import ru.syvotra.developer.abdulaev.tables.helpers.lastTime
import ru.syvotra.developer.abdulaev.tables.helpers.setFont
import ru.syvotra.developer.abdulaev.tables.settings.abm

import splitties.resources.color
import splitties.views.dsl.core.textView

class PermissionDialog : DialogFragment() {

    companion object {

        /**
         * Held at class level rather than per instance, so each call to show replaces the previous
         * callback.
         */
        var permissionGranted: (BasicActivity) -> Unit = {}

        fun show(fragmentManager: FragmentManager, permissionGranted: (BasicActivity) -> Unit) {
            this.permissionGranted = permissionGranted
            PermissionDialog().show(fragmentManager, "permission")
        }
    }

    /**
     * Sends only if more than 1000 ms have passed since lastTime; taps at 0 ms and 600 ms send
     * once, and a tap at 1200 ms sends again.
     */
    private val sendRequest = { _: DialogInterface, _: Int ->
        val current = System.currentTimeMillis()
        if (current - lastTime > 1000) {
            lastTime = current
            abm.send("storage_permission_request")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val alertDialog = MaterialAlertDialogBuilder(requireActivity(), R.style.MaterialAlertDialog_rounded)
            .setCustomTitle(textView {
                // The title is built in code with 24dp side padding and 16dp top padding.
                setPadding(24.dp, 16.dp, 24.dp, 0)
                setText(R.string.perm_dialog_title)
                setTextColor(color(R.color.textColorPrimary))
                textSize = 18f
                setFont(R.font.roboto_medium)
            })
            .setMessage(getString(R.string.perm_dialog_message))
            .setCancelable(false)
            .setPositiveButton(R.string.ok, sendRequest)

            .setNegativeButton(R.string.cancel) { _, _ ->
                permissionGranted = {}
                // The callback is reset to a no-op first, so nothing stored by show is left to run
                // after a cancel.
                dismiss()
            }
            .create()

        return alertDialog
    }

    override fun onResume() {
        super.onResume()

        // Styled here and not in onCreateDialog, because the message TextView is looked up through
        // the dialog window, which may still be null.
        if (dialog != null && dialog?.window != null) {

            //Задаём цвет и размер текста сообщения
            val mTextView = dialog?.window?.findViewById<TextView>(android.R.id.message)
            mTextView?.let {
                it.setTextColor(it.context.color(R.color.textColorPrimary))
                it.textSize = 16f
            }
        }
    }
}
