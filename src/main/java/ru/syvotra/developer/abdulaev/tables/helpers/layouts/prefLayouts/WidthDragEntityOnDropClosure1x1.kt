/*
 * Applies the width chosen by dragging a column or total edge once it is dropped, writing new
 * widths into the card model and animating the matching views. The first selected element decides
 * what is resized. When the card forbids horizontal scrolling, the width gained or lost is spread
 * over neighbouring items via distribute. For columns, the header text views and every adapter
 * holder's cells are animated. For totals, the paired title and value views are animated. Outside
 * PrefCardActivity the router then receives the new columns or totals.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import android.widget.TextView
import androidx.core.view.children
import ru.syvotra.developer.abdulaev.tables.activity.CommonPrefCardActivity
import ru.syvotra.developer.abdulaev.tables.activity.PrefCardActivity
import ru.syvotra.developer.abdulaev.tables.databinding.TotalItemLayoutBinding
import ru.syvotra.developer.abdulaev.tables.displayParam
import ru.syvotra.developer.abdulaev.tables.helpers.animateWidth
import ru.syvotra.developer.abdulaev.tables.helpers.distribute
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.widthColumnsToFullScreen
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.DirectionHor

class WidthDragEntityOnDropClosure1x1(
    private val cardActivity: CommonPrefCardActivity,
    private val entity: WidthDragEntity
) : (Card) -> Unit {

    override fun invoke(card: Card) {
        val selected = cardActivity.viewModel.prefSelectedControl.elements
        // With nothing selected there is no column or total to resize.
        if (selected.isEmpty()) return

        if (entity.type == WidthDragEntity.Type.column) {
            // A column drag expects the first selection to be a column element; any other kind
            // fails the cast.
            val elementColumn = selected.first() as SelectedElement.ElementColumn
            val columns = card.columns
            val columnPosition = elementColumn.columnIndex

            // On a two-column card the right edge of the second column is not draggable, so such a
            // drop is ignored.
            if (card.columns.size == 2 && columnPosition == 1 && entity.direction == DirectionHor.right) return
            val columnContainer = cardActivity.binding.columnContainer
            val textViews =
                columnContainer.children.filterIsInstance<TextView>().toList()

            if (!card.cardPref.allowHorizontalScroll) {
                val lastColumn = columnPosition == columns.lastIndex
                // These indices pick the neighbours that absorb the change. When dragging right
                // and the column is not the last, they are the columns to its right. Otherwise
                // they are the columns to its left, starting at 0 when the column is 0 or 1, and
                // at 1 otherwise. Example with 4 columns: dragging column 2 left gives 1 until 2,
                // and dragging column 3 right gives 1 until 3.
                val indexFrom =
                    if (entity.direction == DirectionHor.right && !lastColumn) columnPosition + 1
                    else if (columnPosition <= 1) 0 else 1
                val indexTo =
                    if (entity.direction == DirectionHor.right && !lastColumn) columns.size
                    else columnPosition
                val availableColumns = columns.subList(indexFrom, indexTo)
                val availableViews = availableColumns.mapNotNull {
                    // Views are found by the column's index in the card, so header text views must
                    // follow the order of card.columns.
                    textViews[card.columns.indexOf(it)]
                }
                val factWidth = textViews[columnPosition].width
                // Delta is positive when the column shrinks and negative when it grows; distribute
                // turns it into new widths for the neighbour views.
                val delta = factWidth - entity.newWidth
                val calcWidth = distribute(delta, availableViews.map { it.width })
                calcWidth.forEachIndexed { index, width ->
                    var fixWidth = width
                    val toDeltaColumnWidth = columns[textViews.indexOf(availableViews[index])]
                    // Neighbouring columns stay at least 70 wide; the dragged column gives up the shortfall
                    if (fixWidth < 70) {
                        // Example: a neighbour computed at 60 is raised to 70, and the dragged
                        // column's new width loses 10.
                        entity.newWidth -= (70 - fixWidth)
                        fixWidth = 70
                    }
                    toDeltaColumnWidth.width = fixWidth
                }
            }
            // This is set after the neighbours so that any reduction from the 70 minimum is
            // included.
            columns[columnPosition].width = entity.newWidth

            // Without horizontal scroll the widths are then fitted to the display width, so the
            // animated values can differ from newWidth.
            if (!card.cardPref.allowHorizontalScroll) card.widthColumnsToFullScreen(displayParam.width)
            columns.forEachIndexed { index, column ->
                val textView = textViews[index]
                textView.animateWidth(column.width.toFloat())
            }

            // Each bound row holder animates every cell to its column's width, with an end
            // callback built for that holder.
            entity.activity.adapter?.let { adapter ->
                adapter.holders?.forEach { holder ->
                    columns.forEachIndexed { index, column ->
                        holder.viewList[index].animateWidth(
                            column.width.toFloat(),
                            end = WidthDragEntityOnDropClosure1x1x4x1x1(entity, holder)
                        )
                    }
                }
            }

            if (entity.activity !is PrefCardActivity) {
                cardActivity.viewModel.router.updateColumns(columns)
            }
        } else {
            val elementTotal = selected.first() as SelectedElement.ElementTotal
            val totals = card.totals
            val totalPosition = elementTotal.totalIndex

            val totalItem = TotalItemLayoutBinding.bind(cardActivity.totalContainer)
            val totalTitleContainer = totalItem.totalTitleContainer
            val totalValueContainer = totalItem.totalValueContainer
            val totalTitleViews = totalTitleContainer.children.filterIsInstance<TextView>().toList()

            if (!card.cardPref.allowHorizontalScrollTotal) {
                // When dragging right, every total to the right of the dragged one absorbs the
                // change; otherwise every total before it does.
                val indexFrom = if(entity.direction == DirectionHor.right) (totalPosition + 1) else 0
                val indexTo = if(entity.direction == DirectionHor.right) totals.size else totalPosition
                val subList = totals.subList(indexFrom, indexTo)
                val availableViews = subList.mapNotNull {
                    val targetView = card.totals.indexOf(it)
                    // Title children are offset by position: the dragged total's title is child
                    // totalPosition+1, right-hand neighbours are read at index+2, and left-hand
                    // ones at their own index.
                    totalTitleContainer
                        .getChildAt(if (entity.direction == DirectionHor.right) targetView + 2 else targetView)
                }
                val factWidth = totalTitleContainer.getChildAt(totalPosition + 1).width
                val delta = factWidth - entity.newWidth
                val calcWidth = distribute(delta, availableViews.map { it.width })
                calcWidth.forEachIndexed { index, width ->
                    val targetView = availableViews[index]
                    // Model and value-view indices come from the view's place among the title
                    // TextViews only, not its raw child index.
                    val targetViewIndex = totalTitleViews.indexOf(targetView)
                    // The model width, value cell and title are updated together so the two rows
                    // stay aligned.
                    totals[targetViewIndex].width = width
                    val targetValueView = totalValueContainer.getChildAt(targetViewIndex)
                    targetValueView.animateWidth(width.toFloat())
                    targetView.animateWidth(width.toFloat())
                }
            }

            val resizingTitleView = totalTitleContainer.getChildAt(totalPosition + 1)
            val resizingTitleIndex = totalTitleViews.indexOf(resizingTitleView)
            totals[resizingTitleIndex].width = entity.newWidth
            resizingTitleView.animateWidth(entity.newWidth.toFloat())
            // In the totals branch only this animation carries an end callback.
            totalValueContainer.getChildAt(resizingTitleIndex).animateWidth(
                entity.newWidth.toFloat(), end = WidthDragEntityOnDropClosure1x1x7(cardActivity)
            )
            if (entity.activity !is PrefCardActivity) {
                cardActivity.viewModel.router.updateTotals()
            }
        }
    }
}
