/*
 * Handles a tap on a table cell: it clears the control selection, then queues the work on
 * activity.queueExecutor with the cell. In normal mode the tap goes to the view model's
 * cellClicked, whose callback opens the cell dialog or shows the input cell. When
 * activity.isLongClick is set, the row's index goes to rowClicked instead. Except for the row-mode
 * redirect, each queued run ends by refreshing the delete button.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.RowClickListener
import ru.syvotra.developer.abdulaev.tables.dialogs.InfoOfCellOverWriteToFormulaDialog
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.animateClickWithColor
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.main
import ru.syvotra.developer.abdulaev.tables.helpers.postDelay
import ru.syvotra.developer.abdulaev.tables.model.CellInfo
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.model.Status
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

class CardActivityRowClickListenerClosure internal constructor(private val activity: CardActivity) : RowClickListener {
  /**
   * Set when a dialog opens for a non-switch cell and cleared by the postDelay(500L) callback, so
   * another tap before then does not open a second dialog.
   */
  override var isOpenEditDialogProcess = false

  override fun cellClick(cellInfo: CellInfo) {
    activity.viewModel.prefSelectedControl.unSelectAll()
    activity.queueExecutor.call(cellInfo) {
      if (!activity.isLongClick) {
        // In row-select mode the click is sent through again with isLongClick forced on, so the
        // new queued run takes the row branch; isLongClick stays set afterwards.
        if (activity.viewModel.selectMode() == CardViewModel.SelectMode.ROW) {
          activity.isLongClick = true
          cellClick(cellInfo)
          return@call
        }

        activity.viewModel.cellClicked(cellInfo) { animate ->
          val cell = cellInfo.cell
          cell.setBackgroundRes(R.drawable.cell_selected_background)

          if (animate) {
            when (cell.type) {
              // Numeration cells never open a dialog.
              ColumnType.NUMERATION -> return@cellClicked

              else -> {
                if (!isOpenEditDialogProcess) {
                  // Switch cells skip the guard, so repeated switch taps each reach
                  // openCellDialog.
                  if (cell.type != ColumnType.SWITCH) {
                    isOpenEditDialogProcess = true
                    postDelay(500L) { isOpenEditDialogProcess = false }
                  }

                  activity.openCellDialog()
                }
              }
            }
          } else {
            activity.showInputCell()

            with(SharedPref.Setting.Behavior) {
              // With edit-on-click enabled for this cell type, the click is sent through cellClick
              // a second time.
              if (editOnClick && editOnClickTypes.contains(cell.type)) cellClick(cellInfo)
            }

            if (cell.isOverWriteToFormula && SharedPref.openWarningDialogOfCellFormulaOverwriting) InfoOfCellOverWriteToFormulaDialog.show(
              activity.supportFragmentManager
            )
          }
        }

      } else {
        val sortedRows = activity.viewModel.sortedRows
        try {
          val indexOfRow = activity.viewModel.indexOfRow(cellInfo)
          // A failing lookup, such as an index outside sortedRows, is only logged and leaves the
          // row unchanged.
          val row = sortedRows[indexOfRow]
          val view = row.elementView

          activity.viewModel.rowClicked(indexOfRow)

          main {
            activity.adapter?.setBackgroundToSelectedRow(row)
            // The click animation plays only when rowClicked left the row in SELECT status.
            if (row.status == Status.SELECT) view.animateClickWithColor()
          }
        } catch (ex: Exception) {
          logD("___tryCatch ex: ${ex.fillInStackTrace()}")
        }
      }

      main { activity.updateDeleteButton() }
    }
  }
}
