/*
 * Handles the selection callbacks for a card's settings screen: it highlights, renames, deletes
 * and moves the card's columns and totals. Every callback works on the activity's state: `card`,
 * the view model's `prefSelectedControl`, the header and total container bindings, and the
 * `widthDragEntity` drag buttons. Selected elements carry only indices into `card.columns` or
 * `card.totals`, so the code turns them into model objects before changing the selection or the
 * data. Moves go through the view model or the activity's `queueExecutor`. `replaceColumns` and
 * `replaceTotals` then animate the swap, rebuild the views, reselect the moved objects at their
 * new indices and call the caller's `end` callback.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.widget.TextView

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.databinding.TotalItemLayoutBinding
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogElementPref
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogSetName
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogTextPref
import ru.syvotra.developer.abdulaev.tables.helpers.toast
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.ElementPref
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.ElementPrefType
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.ElementType
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.SelectCallback
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.SelectedElement
import ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts.WidthDragEntity
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.deleteTotal
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.DirectionHor
import ru.syvotra.developer.abdulaev.tables.model.Total
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

/**
 * Keeps no state of its own besides `activity`; every read and write goes through that activity's
 * card, view model and bindings.
 */
class CommonPrefCardActivityInitSelectCallbackClosure(private val activity: CommonPrefCardActivity) : SelectCallback {
    override fun rename(selectedElementList: MutableList<SelectedElement>) {
        // Only the first selected element is renamed, so the list must hold at least one element.
        val selectedElement = selectedElementList[0]
        var name = ""
        var description: String? = null
        when (selectedElement.elementType) {
            ElementType.COLUMN -> {
                val element = selectedElement as SelectedElement.ElementColumn
                val column = activity.card.columns[element.columnIndex]
                name = column.name
                description = column.description
            }
            ElementType.TOTAL -> {
                val element = selectedElement as SelectedElement.ElementTotal
                val total = activity.card.totals[element.totalIndex]
                name = total.title
                description = total.description
            }
            else -> {
                // NAME, DATE and any other element type rename the card itself, and no description
                // is offered.
                name = activity.card.name
            }
        }
        // The dialog is given the current name and description, and the view-model closure handles
        // the result.
        DialogSetName.create(
            activity.getString(R.string.name_element),
            name, description,
            CommonPrefCardActivityInitSelectCallbackRenameClosure1x1(
                activity.viewModel
            )
        )
            .show(activity.supportFragmentManager, "setNameElement")
    }

    override fun select(selectedElement: SelectedElement) {
        activity.showPrefMenu()
        // Any drag buttons from an earlier selection are removed first, so only the newly selected
        // column or total gets a pair.
        activity.widthDragEntity.removeDragButtons()
        when (selectedElement.elementType) {
            ElementType.COLUMN -> {
                val columnIndex = (selectedElement as SelectedElement.ElementColumn).columnIndex
                // Header children are taken as `TextView`s at the column index; the same index
                // then anchors the drag buttons.
                val tv = activity.binding.columnContainer.getChildAt(columnIndex) as TextView
                activity.setSelectBackground(tv)
                activity.widthDragEntity.addDragButtons(
                    activity.binding.columnContainer,
                    columnIndex, WidthDragEntity.Type.column)
            }
            ElementType.NAME -> {
                activity.setSelectBackground(activity.cardBinding.nameCard)
            }
            ElementType.DATE -> {
                activity.setSelectBackground(activity.cardBinding.datePeriodCard)
            }
            ElementType.TOTAL -> {
                val totalIndex = (selectedElement as SelectedElement.ElementTotal).totalIndex
                // The total layout is bound again from `totalContainer` on each call rather than
                // kept in a field.
                val tv = TotalItemLayoutBinding.bind(activity.totalContainer)
                    .totalTitleContainer.getChildAt(totalIndex)
                activity.setSelectBackground(tv)

                activity.widthDragEntity.addDragButtons(
                    TotalItemLayoutBinding.bind(activity.totalContainer).totalTitleContainer,
                    totalIndex, WidthDragEntity.Type.total
                )
            }
        }
        // The mode is set to PREF only after the view has been highlighted and the drag buttons
        // placed.
        activity.viewModel.selectMode.value = CardViewModel.SelectMode.PREF
    }

    override fun unSelect(selectedElement: SelectedElement) {

        // Drag buttons are removed for every element type, including NAME and DATE, which never
        // received any.
        activity.widthDragEntity.removeDragButtons()

        when (selectedElement.elementType) {
            ElementType.COLUMN -> {
                val index = (selectedElement as SelectedElement.ElementColumn).columnIndex
                // A colour of 0 is fully transparent, which clears the highlight that
                // `setSelectBackground` applied.
                activity.binding.columnContainer.getChildAt(index).setBackgroundColor(0)
            }
            ElementType.NAME -> {
                activity.cardBinding.nameCard.setBackgroundColor(0)
            }
            ElementType.DATE -> {
                activity.cardBinding.datePeriodCard.setBackgroundColor(0)
            }
            ElementType.TOTAL -> {
                val index = (selectedElement as SelectedElement.ElementTotal).totalIndex
                TotalItemLayoutBinding.bind(activity.totalContainer).totalTitleContainer
                    .getChildAt(index).setBackgroundColor(0)
            }
        }
    }

    override fun showPref(elementPref: ElementPref) {
        // Only the pref type picks the dialog, and neither dialog is handed `elementPref`.
        if (elementPref.elementPrefType == ElementPrefType.TEXT_PREF) {
            DialogTextPref()
                .show(activity.supportFragmentManager, "textPrefDialog")
        } else {
            DialogElementPref()
                .show(activity.supportFragmentManager, "elementPrefDialog")
        }
    }

    override fun delete(selectedElementList: List<SelectedElement>) {
        if (activity.viewModel.prefSelectedControl.selectPrefType
            == ElementPrefType.COLUMN) {
            // Selected elements hold only indices, so the columns are looked up as objects before
            // the selection is cleared.
            val columnList = activity.getColumnsFromSelectedElements(selectedElementList)
            activity.viewModel.prefSelectedControl.unSelectAll()
            // Only the first selected column is deleted, and nothing happens if no column was
            // resolved.
            columnList.firstOrNull()?.let {
                activity.viewModel.deleteColumn(
                    it, CommonPrefCardActivityInitSelectCallbackDeleteClosure1x1x1(
                        activity
                    )
                )
            }
        } else {
            val totalList = getTotalsFromSelectedElements(selectedElementList)
            activity.viewModel.prefSelectedControl.unSelectAll()
            totalList.firstOrNull()?.let {
                // `deleteTotal` returns false when the card keeps its total, and then a toast
                // explains that a single total cannot be removed.
                if (activity.card.deleteTotal(activity.card.totals.indexOf(it))) {
                    activity.updatePlate(false)
                } else {
                    activity.toast(activity.getString(R.string.cannot_delete_single_total))
                }
            }
        }
        // Clicks are rebound and the pref menu refreshed after either branch, even when nothing
        // was deleted.
        activity.initClicksOfElements(true)
        activity.showPrefMenu()
    }

    override fun moveToRight(
        selectedElementList: List<SelectedElement>,
        end: () -> Unit
    ) {
        if (activity.viewModel.prefSelectedControl.selectPrefType == ElementPrefType.COLUMN) {
            val columnList = activity.getColumnsFromSelectedElements(selectedElementList)
            // Column moves are queued on the executor. The closure gets this callback so it can
            // later call `replaceColumns` or `reSelectAfterMove`.
            activity.queueExecutor
                .call(block = CommonPrefCardActivityInitSelectCallbackMoveToRightClosure1x1(activity, columnList, end, this))
        } else {
            val totalList = getTotalsFromSelectedElements(selectedElementList)
            // Only the first total is passed to the view model, so the list must not be empty, but
            // the closure keeps the whole list for reselection.
            activity.viewModel.moveToRightTotal(
                totalList[0],
                CommonPrefCardActivityInitSelectCallbackMoveToRightClosure1x2(
                    activity, end, this,
                    totalList
                )
            )
        }
    }

    override fun moveToLeft(
        selectedElementList: List<SelectedElement>,
        end: () -> Unit
    ) {
        if (activity.viewModel.prefSelectedControl.selectPrefType == ElementPrefType.COLUMN) {
            val columnList = activity.getColumnsFromSelectedElements(selectedElementList)
            activity.queueExecutor
                .call(block = CommonPrefCardActivityInitSelectCallbackMoveToLeftClosure1x1(activity, columnList, end, this))
        } else {
            val totalList = getTotalsFromSelectedElements(selectedElementList)
            activity.viewModel.moveToLeftTotal(
                totalList[0],
                CommonPrefCardActivityInitSelectCallbackMoveToLeftClosure1x2(
                    activity, end, this,
                    totalList
                )
            )
        }
    }

    /**
     * Non-total elements are skipped and selection order is kept; an out-of-range index throws
     * from `card.totals`.
     */
    fun getTotalsFromSelectedElements(selectedElementList: List<SelectedElement>): List<Total> {
        val totalList = mutableListOf<Total>()
        selectedElementList.filterIsInstance<SelectedElement.ElementTotal>().forEach {
            totalList.add(activity.card.totals[it.totalIndex])
        }
        return totalList
    }

    /**
     * Called after a move: each moved object is found again by `indexOf` in the card's current
     * order and selected at that new index.
     */
    fun reSelectAfterMove(list: List<Any>) {
        if (activity.viewModel.prefSelectedControl.selectPrefType == ElementPrefType.COLUMN) {
            val columnList = list.filterIsInstance<Column>()
            columnList.forEach {
                val index = activity.card.columns.indexOf(it)
                activity.selectColumn(index)
            }
        } else {
            val totalList = list.filterIsInstance<Total>()
            totalList.forEach {
                val index = activity.card.totals.indexOf(it)
                activity.selectTotal(index)
            }
        }
    }

    override fun replaceColumns(
        direction: DirectionHor, columnList: List<Column>,
        end: () -> Unit
    ) {
        // Scrolling is stopped so the rows keep the same holders while their cells are animated
        // and reordered.
        activity.binding.recycler.stopScroll()
        val selectedColumn = activity.viewModel.prefSelectedControl
            .elements.first() as SelectedElement.ElementColumn

        // Header children are offset from column indices: the dragged column sits at index + 1,
        // and its target sits at index + 3 to the right or index - 1 to the left. For example,
        // column 2 moved right uses children 3 and 5.
        val newIndex = if (direction == DirectionHor.right)
            selectedColumn.columnIndex + 3
        else selectedColumn.columnIndex - 1

        val columnViewInNewIndex = activity.binding.columnContainer.getChildAt(newIndex)
        val draggableColumn = activity.binding.columnContainer
            .getChildAt(selectedColumn.columnIndex + 1)
        val btnR = activity.widthDragEntity.rightDragButton
        val btnL = activity.widthDragEntity.leftDragButton

        // The two views trade places: the dragged column slides by the neighbour's width, and the
        // neighbour slides back by the dragged column's width. Moving right, the neighbour goes
        // negative.
        val draggableTranslationX = if (direction == DirectionHor.right)
            -draggableColumn.width else draggableColumn.width
        val columnViewInNewIndexTranslationX = if (direction == DirectionHor.right)
            columnViewInNewIndex.width else -columnViewInNewIndex.width

        // In each row the cells are not offset: the selected cell moves with the header, and its
        // neighbour at index ± 1 moves the opposite way.
        activity.adapter?.holders?.forEach {
            val viewList = it.viewList
            viewList[selectedColumn.columnIndex].animate().setDuration(150)
                .translationX(columnViewInNewIndexTranslationX.toFloat()).start()
            val index = if (direction == DirectionHor.right)
                selectedColumn.columnIndex + 1
            else selectedColumn.columnIndex - 1
            viewList[index].animate().setDuration(150)
                .translationX(draggableTranslationX.toFloat()).start()
        }

        btnL.animate().setDuration(150)
            .translationX(columnViewInNewIndexTranslationX.toFloat()).start()
        btnR.animate().setDuration(150)
            .translationX(columnViewInNewIndexTranslationX.toFloat()).start()
        draggableColumn.animate().setDuration(150)
            .translationX(columnViewInNewIndexTranslationX.toFloat()).start()
        // This animation lasts one millisecond longer than the others and carries the end action,
        // so the cleanup runs after the 150 ms slides.
        columnViewInNewIndex.animate().setDuration(151)
            .translationX(draggableTranslationX.toFloat())
            .withEndAction {
                // Reset the row cells and swap them in each holder's view list to the new column order
                activity.adapter?.holders?.forEach {
                    val viewList = it.viewList
                    val selectedView = viewList[selectedColumn.columnIndex]
                    val neighbourView = viewList[if (direction == DirectionHor.right)
                        selectedColumn.columnIndex + 1
                    else selectedColumn.columnIndex - 1]
                    selectedView.translationX = 0f
                    neighbourView.translationX = 0f
                    // This swaps the two cells in both directions. For [A,B,C] with index 1, right
                    // removes C and inserts it at 1, giving [A,C,B]. Left removes A and inserts it
                    // at 1, giving [B,A,C].
                    viewList.remove(neighbourView)
                    viewList.add(selectedColumn.columnIndex, neighbourView)
                }
                activity.notifyItems()
                btnL.translationX = 0f
                btnR.translationX = 0f
                activity.viewModel.updateColumnDL()
                activity.initClicksOfElements(true)
                // Reselection runs only after clicks are rebound, and `end` is invoked last, so
                // the caller resumes with the new layout in place.
                reSelectAfterMove(columnList)
                end.invoke()
            }.start()
    }

    override fun replaceTotals(
        direction: DirectionHor,
        totalList: List<Total>,
        end: () -> Unit
    ) {
        val binding = TotalItemLayoutBinding.bind(activity.totalContainer)
        val containerT = binding.totalTitleContainer
        val containerV = binding.totalValueContainer
        val selectedTotal = activity.viewModel.prefSelectedControl
            .elements.first() as SelectedElement.ElementTotal

        // The value row has no offset, unlike the title row. For total 2 moved right, the titles
        // used are children 3 and 5 and the values are children 2 and 3. Moving left uses title
        // children 3 and 1 and value children 2 and 1.
        val draggableV = containerV.getChildAt(selectedTotal.totalIndex)
        val btnR = activity.widthDragEntity.rightDragButton
        val btnL = activity.widthDragEntity.leftDragButton

        val draggableT = containerT.getChildAt(selectedTotal.totalIndex + 1)

        val newIndex = if (direction == DirectionHor.right)
            selectedTotal.totalIndex + 3
        else selectedTotal.totalIndex - 1

        val totalViewInNewIndex = containerT.getChildAt(newIndex)
        val valueViewInNewIndex = containerV.getChildAt(
            if (direction == DirectionHor.right) newIndex - 2
            else newIndex
        )

        val draggableTTranslationX = if (direction == DirectionHor.right)
            -draggableT.width else draggableT.width
        val totalViewInNewIndexTranslationX = if (direction == DirectionHor.right)
            totalViewInNewIndex.width else -totalViewInNewIndex.width

        btnL.animate().setDuration(150).translationX(totalViewInNewIndexTranslationX.toFloat()).start()
        btnR.animate().setDuration(150).translationX(totalViewInNewIndexTranslationX.toFloat()).start()
        draggableV.animate().setDuration(150).translationX(totalViewInNewIndexTranslationX.toFloat()).start()
        valueViewInNewIndex.animate().setDuration(150).translationX(draggableTTranslationX.toFloat()).start()
        draggableT.animate().setDuration(150).translationX(totalViewInNewIndexTranslationX.toFloat()).start()
        // The end action sits on the 151 ms title animation, so it runs after the other slides
        // have had their 150 ms.
        totalViewInNewIndex.animate().setDuration(151).translationX(draggableTTranslationX.toFloat())
            .withEndAction {
                btnL.translationX = 0f
                btnR.translationX = 0f
                // The plate is rebuilt rather than the views swapped in place, which also clears
                // the translations left on the moved views.
                activity.updatePlate(false)
                activity.setClickTotals(true)
                reSelectAfterMove(totalList)
                end.invoke()
            }.start()
    }
}
