/*
 * Extension functions that restyle the positive, negative and neutral buttons of both platform and
 * AppCompat alert dialogs, giving each a transparent background and a text color from a color
 * resource that defaults to colorAccent. The direct variants work on the buttons at once, and
 * getButton only returns them after the dialog has been created. The AfterShown variants defer the
 * same call to an OnShowListener, so they can be applied before show().
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import android.app.AlertDialog
import android.graphics.Color
import ru.syvotra.developer.abdulaev.tables.R
import splitties.resources.color
import androidx.appcompat.app.AlertDialog as AppCompatAlertDialog

fun AlertDialog.setAlertButtonColors(
  colorPositiveRes: Int = R.color.colorAccent,
  colorNegativeRes: Int = R.color.colorAccent,
  colorNeutralRes: Int = R.color.colorAccent
) {
  getButton(AlertDialog.BUTTON_POSITIVE).apply {
    setBackgroundColor(Color.TRANSPARENT)
    setTextColor (context.color(colorPositiveRes))
  }
  getButton(AlertDialog.BUTTON_NEGATIVE).apply {
    setBackgroundColor(Color.TRANSPARENT)
    setTextColor (context.color(colorNegativeRes))
  }
  getButton(AlertDialog.BUTTON_NEUTRAL).apply {
    setBackgroundColor(Color.TRANSPARENT)
    setTextColor (context.color(colorNeutralRes))
  }
}

/**
 * Same steps for the AppCompat dialog; the platform BUTTON_* constants fit here because both
 * classes take the DialogInterface button values.
 */
fun AppCompatAlertDialog.setAlertButtonColors(
  colorPositiveRes: Int = R.color.colorAccent,
  colorNegativeRes: Int = R.color.colorAccent,
  colorNeutralRes: Int = R.color.colorAccent
) {
  getButton(AlertDialog.BUTTON_POSITIVE).apply {
    setBackgroundColor(Color.TRANSPARENT)
    setTextColor (context.color(colorPositiveRes))
  }
  getButton(AlertDialog.BUTTON_NEGATIVE).apply {
    setBackgroundColor(Color.TRANSPARENT)
    setTextColor (context.color(colorNegativeRes))
  }
  getButton(AlertDialog.BUTTON_NEUTRAL).apply {
    setBackgroundColor(Color.TRANSPARENT)
    setTextColor (context.color(colorNeutralRes))
  }
}

/**
 * A dialog holds one OnShowListener, so this replaces any listener set earlier, and a later one
 * replaces this.
 */
fun AlertDialog.setAlertButtonColorsAfterShown(
  colorPositiveRes: Int = R.color.colorAccent,
  colorNegativeRes: Int = R.color.colorAccent,
  colorNeutralRes: Int = R.color.colorAccent
) {
  setOnShowListener {
    setAlertButtonColors(colorPositiveRes, colorNegativeRes, colorNeutralRes)
  }
}

fun AppCompatAlertDialog.setAlertButtonColorsAfterShown(
  colorPositiveRes: Int = R.color.colorAccent,
  colorNegativeRes: Int = R.color.colorAccent,
  colorNeutralRes: Int = R.color.colorAccent
) {
  setOnShowListener {
    setAlertButtonColors(colorPositiveRes, colorNegativeRes, colorNeutralRes)
  }
}
