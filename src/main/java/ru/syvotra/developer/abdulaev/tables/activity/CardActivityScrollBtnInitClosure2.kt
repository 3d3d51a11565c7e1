/*
 * Scroll listener that shows a round scroll-to button while the user drags the list and fades it
 * out once IdleHelper reports idle. It also hides the add-row button on downward scrolls and shows
 * it on upward ones. onScrolled stores the vertical direction in the shared AtomicReference and
 * rotates the button when the direction flips. Each scroll event resets the idle timer through
 * idle.resetTime.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import java.util.concurrent.atomic.AtomicReference

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

import ru.syvotra.developer.abdulaev.tables.helpers.IdleHelper
import ru.syvotra.developer.abdulaev.tables.model.DirectionVer

class CardActivityScrollBtnInitClosure2 internal constructor(
  private val activity: CardActivity,
  private val scrollDirection: AtomicReference<DirectionVer?>,
  private val scrollTo: CircleImageView,
  private val idle: IdleHelper
) : RecyclerView.OnScrollListener() {

  /**
   * Stops the show animation from restarting on every drag; only the fade-out end action clears
   * it.
   */
  var isShownScrollToBtn: Boolean = false
  val workAlpha = 0.9f
  val addRow = activity.binding.fbAddRow

  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    super.onScrollStateChanged(recyclerView, newState)

    when (newState) {
      RecyclerView.SCROLL_STATE_DRAGGING -> {
        // No button while the soft keyboard is open.
        if (KeyboardVisibilityEvent.isKeyboardVisible(activity)) return
        // No scroll button when all rows fit into the list
        if (activity.adapter?.let { it.rowHeights.values.sum() <= activity.binding.recycler.height } == true) return

        if (!isShownScrollToBtn) {
          isShownScrollToBtn = true
          scrollTo.animate().alpha(workAlpha).start()
          // Lifts the button above the totals container.
          scrollTo.animate()
            .translationY(-activity.binding.totalAmountViewContainer.height.toFloat()).start()
        }

        // A fade-out is registered on every drag start.
        idle.observeIdle {
          val animator = scrollTo.animate().alpha(0f).apply {
            withEndAction {
              isShownScrollToBtn = false
              // 60 dp in pixels, truncated: at density 2.0 this is 120 px.
              scrollTo.translationY = (60 * activity.resources.displayMetrics.density).toInt()
                .toFloat()
              scrollTo.alpha = workAlpha
            }
          }
          animator.start()
        }
      }
    }
  }

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(recyclerView, dx, dy)

    when {
      dy > 0 -> {
        if (addRow.isShown) addRow.hide()
        // The rotation changes only when the direction flips: 0° for downward scrolling and 180°
        // for upward.
        if (scrollDirection.get() == DirectionVer.up) scrollTo.animate()
          .rotation(0F).start()
        scrollDirection.set(DirectionVer.down)
      }
      dy < 0 -> {
        if (!addRow.isShown) addRow.show()
        if (scrollDirection.get() == DirectionVer.down) scrollTo.animate()
          .rotation(180F).start()
        scrollDirection.set(DirectionVer.up)
      }
    }

    // Runs for any scroll event, including dy == 0.
    idle.resetTime()
  }
}
