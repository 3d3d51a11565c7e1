/*
 * Base bottom-sheet dialog fragment that, once started, clears the window background, opens the
 * sheet fully and passes the sheet's top edge in pixels to a listener while it slides.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import com.firebase.ui.auth.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

private const val COLLAPSED_HEIGHT = 58

abstract class DialogBottomSheet : BottomSheetDialogFragment() {
  /**
   * Starts as a no-op, so sliding before a listener is set does nothing.
   */
  private var position: (Float) -> Unit = {}

  override fun onStart() {
    super.onStart()
    dialog?.apply {
      window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      val bottomSheet = findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
      val behavior = BottomSheetBehavior.from(bottomSheet)
      behavior.state = BottomSheetBehavior.STATE_EXPANDED
      behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
          // Sends the sheet's top coordinate, not slideOffset, so the listener gets a pixel
          // position inside the parent rather than a fraction.
          position(bottomSheet.top.toFloat())
        }
      })
    }
  }

  fun setDialogPositionListener(position: (Float) -> Unit) {
    this.position = position
  }
}
