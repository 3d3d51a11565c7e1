/*
 * Shows a sort popup below the toolbar for a card. SortLayout builds the content. Its callback
 * queues a re-sort on queueExecutor, refreshes the items, updates the card in the DAO and, when
 * sortPref.isSave is set, saves it to History. The popup's height is capped to the space between
 * the column header and the total amount view.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow

import androidx.appcompat.widget.Toolbar

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.bottom
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.SortLayout
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.y
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.services.History

class CardActivityOnOptionsItemSelectedClosure1x1x5(private val activity: CardActivity,
                                                    private val card: Card): (Toolbar) -> Unit {
    override fun invoke(toolbar: Toolbar) {
        val popupWindow = PopupWindow(activity)
        popupWindow.contentView =
            SortLayout.get(card, activity) {
                activity.queueExecutor.call(null) {
                    activity.viewModel.sortAndFiltrate()
                    main {
                        activity.notifyItems()
                    }
                    activity.viewModel.router.updateCardInDao(false, false, false)
                    if (card.sortPref.isSave) History.saveToHistory(card)
                }
            }
        // The available height is the total view's y minus the column container's bottom. For
        // example, 1500 minus 300 gives 1200 pixels.
        val popupY = activity.binding.totalAmountView.root.y()
        val bottomY = activity.binding.columnContainer.bottom()
        val height = (popupY - bottomY).toInt()
        // post waits until the content is laid out so its height is known. The view is made
        // visible only after any shrink.
        popupWindow.contentView.post {
            if (popupWindow.contentView.height > height) {
                @Suppress("DEPRECATION")
                popupWindow.update(popupWindow.width, height)
            }
            popupWindow.contentView.visibility = View.VISIBLE
        }

        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = R.style.sort_popup_window_animation
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // An offset of the column height plus one places the popup just under the column header,
        // aligned to the toolbar's end.
        popupWindow.showAsDropDown(toolbar, 0, activity.binding.columnContainer.height + 1, Gravity.END)
    }
}
