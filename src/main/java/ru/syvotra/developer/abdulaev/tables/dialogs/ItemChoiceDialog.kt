/*
 * Builds a single-choice list dialog. Callers set the title, the items and a selection callback
 * through chained setters, then call show, which inflates a layout, adds one TextView row per item
 * and wraps it in a Material alert dialog. The chosen row gets accent-colored text and icon tints,
 * and the other rows get default colors. Tapping a row recolors the list, reports the index and
 * item to the listener, then dismisses after a short delay. The setters must run before show,
 * since title and items are read only when the layout is built.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.databinding.ListItemChangeLayoutBinding
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.postDelay
import ru.syvotra.developer.abdulaev.tables.helpers.setFont
import ru.syvotra.developer.abdulaev.tables.helpers.setSelectableItemBackground

import splitties.init.appCtx
import splitties.resources.color

@Suppress("MagicNumber")
class ItemChoiceDialog {

    private var title: String = ""
    private var items: List<Item> = listOf()
    private var itemSelectListener: ((position: Int, item: Item) -> Unit)? = null
    /**
     * Assigned by show and used by the row click handler to dismiss, so it stays null until show
     * has run.
     */
    internal var dialog: AlertDialog? = null

    /**
     * An icon of -1 means no icon; any other value is drawn as the row's left compound drawable.
     */
    data class Item(
        val name: String,
        @DrawableRes
        val icon: Int = -1
    )

    /**
     * Builds a fresh view on each show; a selectedPosition that matches no index, such as -1,
     * leaves every row in the default colors.
     */
    private fun initSelectItemLayout(context: Context, selectedPosition: Int): View {
        val b = ListItemChangeLayoutBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        b.toolbar.title = title

        val itemListContainer = b.itemListContainer

        /**
         * Converts 16dp to pixels, e.g. density 2.0 gives 32px, used as padding on each side and
         * as the icon-to-text gap.
         */
        val paddingDp = (16 * context.resources.displayMetrics.density).toInt()

        items.forEachIndexed { idx, item ->

            val v = TextView(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                setFont(R.font.roboto)
                textSize = 16f
                text = item.name
                if (item.icon != -1) {
                    setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0)
                }
                setPadding(paddingDp, paddingDp, paddingDp, paddingDp)
                compoundDrawablePadding = paddingDp
                setOnClickListener {
                    // idx is captured per row, so each listener recolors and reports its own
                    // position.
                    setSelectedItemDecor(itemListContainer, idx)
                    itemSelectListener?.invoke(idx, item)
                    // The dismissal waits 100 ms after the recolor and the callback.
                    postDelay(100) { dialog?.dismiss() }
                }
                setSelectableItemBackground()
            }

            itemListContainer.addView(v)
        }

        /**
         * Runs after all rows are added, because it walks the container's current children.
         */
        setSelectedItemDecor(itemListContainer, selectedPosition)

        return b.root
    }

    /**
     * Casts every child to TextView; any exception is only logged, and rows not reached keep their
     * old colors. Empty compound drawable slots are null and are skipped.
     */
    private fun setSelectedItemDecor(itemsContainer: ViewGroup, selectedIndex: Int) {
        try {
            itemsContainer.children.forEachIndexed { idx, view ->
                view as TextView

                if (selectedIndex == idx) {
                    view.setTextColor(view.context.color(R.color.colorAccent))
                    view.compoundDrawables.forEach { drawable ->
                        drawable?.setTint(appCtx.color(R.color.colorAccent))
                    }

                } else {
                    view.setTextColor(view.context.color(R.color.textColorPrimary))
                    view.compoundDrawables.forEach { drawable ->
                        drawable?.setTint(appCtx.color(R.color.colorIconItemView))
                    }
                }

            }
        } catch (ex: Exception) {
            logD("___tryCatch ex: ${ex.fillInStackTrace()}")
        }
    }

    fun addItems(items: List<Item>): ItemChoiceDialog {
        this.items = items
        return this
    }

    fun setItemSelectListener(itemSelectListener: (position: Int, item: Item) -> Unit): ItemChoiceDialog {
        this.itemSelectListener = itemSelectListener
        return this
    }

    fun setTitle(title: String): ItemChoiceDialog {
        this.title = title
        return this
    }

    /**
     * Creates a new dialog on each call and replaces the stored reference, so dismissal acts on
     * the latest one.
     */
    fun show(context: Context, selectedPosition: Int) {
        dialog = MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_rounded_toolbar_title_background)
            .setView(initSelectItemLayout(context, selectedPosition))
            .create()

        dialog?.show()
    }
}
