/*
 * Shows a color picker built on the library's ColorPickerDialog and reports the picked color
 * through a callback kept in the companion object. create stores that callback first and then
 * fills the argument Bundle. onStart registers a listener that forwards one selection and clears
 * the callback, then restyles the dialog's buttons and background. The callback is one static slot
 * shared by all instances, so only the callback from the most recent create call is ever invoked.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.setAlertButtonColors
import splitties.init.appCtx
import splitties.resources.color

class DialogColorPick : ColorPickerDialog() {
    companion object {
        private const val ARG_ID = "id"
        private const val ARG_TYPE = "dialogType"
        private const val ARG_COLOR = "color"
        private const val ARG_ALPHA = "alpha"
        private const val ARG_PRESETS = "presets"
        private const val ARG_ALLOW_PRESETS = "allowPresets"
        private const val ARG_ALLOW_CUSTOM = "allowCustom"
        private const val ARG_SHOW_COLOR_SHADES = "showColorShades"
        private const val ARG_CUSTOM_BUTTON_TEXT = "customButtonText"
        private const val ARG_PRESETS_BUTTON_TEXT = "presetsButtonText"
        private const val ARG_SELECTED_BUTTON_TEXT = "selectedButtonText"
        private const val ARG_DIALOG_TITLE = "dialogTitle"
        private const val ARG_COLOR_SHAPE = "colorShape"

        /**
         * Not stored in the Bundle, so it does not travel with the fragment's arguments. A second
         * create before a selection overwrites the first callback.
         */
        internal var changed: ((Int) -> Unit)? = null
        /**
         * The presets are MATERIAL_COLORS, alpha is off, and custom colors, presets and shades are
         * all enabled. The values 1 for type and shape are passed through unchanged.
         */
        fun create(color: Int, changed: (Int) -> Unit): DialogColorPick {
            this.changed = changed
            val dialog = DialogColorPick()
            val args = Bundle()
            args.putInt(ARG_TYPE, 1)
            args.putInt(ARG_COLOR, color)
            args.putIntArray(ARG_PRESETS, MATERIAL_COLORS)
            args.putBoolean(ARG_ALPHA, false)
            args.putBoolean(ARG_ALLOW_CUSTOM, true)
            args.putBoolean(ARG_ALLOW_PRESETS, true)
            args.putBoolean(ARG_SHOW_COLOR_SHADES, true)
            args.putInt(ARG_COLOR_SHAPE, 1)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onStart() {
        super.onStart()

        // The listener is set again on every start. Because the callback is cleared after the
        // first selection, any later selection calls nothing.
        setColorPickerDialogListener(object : ColorPickerDialogListener {
            override fun onColorSelected(dialogId: Int, color: Int) {
                changed?.invoke(color)
                changed = null
            }

            override fun onDialogDismissed(dialogId: Int) {}
        })
        // The cast is nullable because the dialog may not have been created yet. Styling is
        // skipped in that case.
        val dialog = dialog as AlertDialog?
        if (dialog != null) {
            dialog.setAlertButtonColors()
            dialog.window?.decorView?.setBackgroundColor(appCtx.color(R.color.color_dialog_background))
        }

    }
    fun show(activity: AppCompatActivity) {
        show(activity.supportFragmentManager, "colorPicker")
    }
}

/**
 * A top-level shorthand, so callers can write colorDialog(color) { ... }.show(activity).
 */
fun colorDialog(color: Int, changed: (Int) -> Unit): DialogColorPick = DialogColorPick.create(color, changed)
