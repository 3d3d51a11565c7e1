/*
 * Drives the card screen's toolbar. Each show method picks a list of buttons, hides every other
 * child of the buttons container and reveals the chosen ones. After layout, it checks whether the
 * scroll container can scroll and, if so, starts a looping nudge on the scroll hint button. A
 * click on any container child is passed to every callback registered through itemSelected.
 * showCell and showRow recompute the paste icon tint from the view model's paste checks against
 * copyFields.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.menu

import android.view.View
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.activity.CommonCardActivity
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.copyFields
import ru.syvotra.developer.abdulaev.tables.databinding.ActivityCardToolbarBinding
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.canScroll
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import splitties.init.appCtx
import splitties.resources.colorSL

class ActivityToolbarHelper(
    private val commonCardActivity: CommonCardActivity,
) {

    val binding = commonCardActivity.binding.toolbarBinding
    private val buttonsContainer = binding.buttonsContainer
    /**
     * Keyed by listener name, so registering the same key again replaces the earlier callback
     * instead of adding a second one.
     */
    private val callbacks = HashMap<String, (View) -> Unit>()

    init {
        // Click listeners are attached once, to the children present at construction; views added
        // to the container later get no dispatch.
        buttonsContainer.children.forEach {
            it.setOnClickListener { dispatchClick(it) }
        }
    }

    /**
     * Every registered callback receives the clicked view, so each one must check which button it
     * was; call order follows HashMap iteration, not registration order.
     */
    private fun dispatchClick(v: View) =
        callbacks.values.forEach { it.invoke(v) }

    private fun invisibleView(vararg items: View) {
        items.forEach { item ->
            if (item.isVisible) {
                item.isGone = true
            }
        }
    }

    private fun show(actions: ActivityCardToolbarBinding.() -> List<View>) {
        visibleView(buttonsContainer)
        visibleAnimate(actions.invoke(binding))
    }

    private fun visibleAnimate(visibleItems: List<View>) {
        // Every child not in the requested list is set to GONE, so only the chosen buttons take
        // space in the row.
        buttonsContainer.children.filter { visibleItems.contains(it).not() }.toList().toTypedArray().let {
            invisibleView(*it)
        }
        visibleView(*visibleItems.toTypedArray())
        //Показываем кнопку переключателя списка
        val view = binding.scrollContainer
        // post defers the check until the new visibility has been laid out; measuring immediately
        // would see the previous button set.
        view.post {
            if (view.canScroll()) {
                binding.scrollHintButton.isVisible = true
                // slideRight and slideLeft restart each other from their end actions, so the hint
                // keeps swinging every 200 ms. On a density of 2.75, the offset is (1 *
                // 2.75).toInt() = 2, giving plus or minus 2 px.
                slideRight()
            } else {
                binding.scrollHintButton.isGone = true
            }
        }
    }

    private fun slideRight() {
        binding.scrollHintButton.animate()
            .setDuration(200)
            .translationX((1 * commonCardActivity.resources.displayMetrics.density).toInt().toFloat())
            .withEndAction { slideLeft() }
            .start()
    }

    private fun slideLeft() {
        binding.scrollHintButton.animate()
            .setDuration(200)
            .translationX((-1 * commonCardActivity.resources.displayMetrics.density).toInt().toFloat())
            .withEndAction { slideRight() }
            .start()
    }

    private fun visibleView(vararg items: View) =
        items.forEach {
            if (!it.isVisible) {
                it.isVisible = true
            }
        }

    fun itemSelected(listenerKey: String, click: (View) -> Unit) {
        callbacks[listenerKey] = click
    }

    fun setDeleteVariantIcon(isVariant: Boolean) {
        binding.deleteElement.setImageResource(
            if (isVariant)
                R.drawable.ic_delete_variant
            else
                R.drawable.ic_delete
        )
    }

    fun showCell(columnType: ColumnType) = show {
        // Base set for any cell; paste stays in the list even when pasting is impossible, and only
        // its tint marks it disabled.
        listOf<View>(cut, copy, paste, elementFormat).toMutableList().apply {
            if (commonCardActivity.viewModel.isCapabilityPasteCell(copyFields.cell)) {
                binding.paste.imageTintList = commonCardActivity.colorSL(R.color.colorIconItemMenu)
            } else {
                binding.paste.imageTintList =
                    commonCardActivity.colorSL(R.color.colorIconItemMenuDisabled)
            }
            when (columnType) {
                ColumnType.SWITCH -> add(editCellSwitch)
                ColumnType.IMAGE -> add(editCellImage)
                ColumnType.PHONE -> {
                    add(contactPick)
                    add(phoneOption)
                }
                // Numeration cells keep only elementFormat from the base list, plus nothing
                // type-specific.
                ColumnType.NUMERATION -> {
                    removeAll(listOf(
                        binding.cut,
                        binding.copy,
                        binding.paste
                    ))
                }
                else -> {}
            }
        }
    }

    fun showMain() {
        // History is tinted red unless the user is premium or the remote config grants premium for
        // free.
        binding.history.imageTintList = appCtx.colorSL(
                if ((SharedPref.isPremium() || app.fireConfig.isPremFree()).not())
                    R.color.colorRedButton
                else
                    R.color.colorIconItemMenu
            )
        show {
            mutableListOf<View>().apply {
                // The add-row button appears in the toolbar only when the floating-button setting
                // is off.
                if (!SharedPref.Setting.Paint.useFbButton) add(binding.addRow)
                addAll(setOf(binding.search, binding.sort, binding.history, binding.moreMenu))
            }
        }
    }

    fun showMainPref() = show { listOf(basicPref, addElement) }

    fun showOverlay() = show { listOf(save) }

    fun showPrefElementForCardActivity() = show { listOf(edit, moveToLeft, moveToRight, elementFormat, elementSetting) }

    /**
     * Shows exactly the given views; since hiding only walks container children, a view outside
     * the container is shown but never hidden by later calls.
     */
    fun showPrefElementForPrefActivity(vararg views: View) = show { listOf(*views) }

    /**
     * For rows, the paste tint reflects whether the copied rows can be pasted here.
     */
    fun showRow() = show {
        if (commonCardActivity.viewModel.isCapabilityPasteRow(copyFields.rows)) {
            binding.paste.imageTintList = commonCardActivity.colorSL(R.color.colorIconItemMenu)
        } else {
            binding.paste.imageTintList = commonCardActivity.colorSL(R.color.colorIconItemMenuDisabled)
        }
        listOf(
            cut,
            copy,
            paste,
            elementFormat,
            duplicateRows,
            deleteElement
        )
    }

}
