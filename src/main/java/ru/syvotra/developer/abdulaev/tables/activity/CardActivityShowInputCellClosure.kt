package ru.syvotra.developer.abdulaev.tables.activity

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import ru.syvotra.developer.abdulaev.tables.R

/**
 * Показ ячейки-редактора: делает её видимой и сдвигает вверх на высоту блока итогов,
 * после чего прокручивает список к выбранной ячейке
 */
class CardActivityShowInputCellClosure(
    private val inputCellLayout: LinearLayout,
    private val activity: CardActivity
) : (() -> Unit) {
    override fun invoke() {
        // The tag is set before the animation, so a second showInputCell takes the re-scroll path
        // instead of animating again.
        inputCellLayout.setTag(R.id.isShown, true)
        inputCellLayout.visibility = View.VISIBLE
        // Получаем высоту блока итогов и анимируем сдвиг редактора вверх
        inputCellLayout.post {

            val upperElement = activity.binding.totalAmountViewContainer
            val inputCellHeight = upperElement.height

            inputCellLayout.animate()
                // Двигаем вверх на высоту блока итогов
                .translationY(-inputCellHeight.toFloat())
                .setDuration(250)
                .setInterpolator(DecelerateInterpolator())
                .withEndAction {
                    // The scroll waits for the slide to end, so the scroll closure reads the
                    // editor's final y.
                    activity.scrollToSelectedCell()
                }
                .start()
        }
    }
}
