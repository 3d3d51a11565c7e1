/*
 * Opens the editor for one card cell: image columns get DialogEditImageCell, and every other
 * column type gets a date picker seeded from the cell's stored value. Orientation is forced to
 * portrait before either dialog opens, and the image branch unlocks it when its dialog is
 * dismissed. Edits go back through the activity's CardViewModel uiFunctions: changedCell for
 * images and changedCellOfDate with the picked value for dates.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

import ru.syvotra.developer.abdulaev.tables.activity.CardActivity
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogDatePicker
import ru.syvotra.developer.abdulaev.tables.dialogs.DialogEditImageCell
import ru.syvotra.developer.abdulaev.tables.dialogs.addDismissListener
import ru.syvotra.developer.abdulaev.tables.model.Cell
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.model.ValueBool
import ru.syvotra.developer.abdulaev.tables.model.ValueImage
import ru.syvotra.developer.abdulaev.tables.model.ValueInt
import ru.syvotra.developer.abdulaev.tables.model.ValueLong
import ru.syvotra.developer.abdulaev.tables.model.ValueString
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

object EditCellControl {

  fun openEditDialog(
    cardActivity: CardActivity,
    column: Column,
    cell: Cell
  ) {

    val viewModel: CardViewModel = cardActivity.viewModel

    cardActivity.orientationToPortrait()

    when (column.type) {
      ColumnType.IMAGE -> {
        val dialog = DialogEditImageCell.create(column, cell) { viewModel.uiFunctions.changedCell() }
        dialog.show(cardActivity.supportFragmentManager, "dialogEditCell")
        // Registered after show(); the unlock runs once the dialog is dismissed, whether or not an
        // edit was made.
        dialog.addDismissListener {
          cardActivity.orientationUnlock()
        }
      }

      else -> {

        // The subject is the constant ValueLong::class, so only the ValueLong branch runs: the
        // source parsed as Long, or 0L if it isn't a number, e.g. "86400000" gives 86400000 and
        // "abc" gives 0.
        val value = when(ValueLong::class) {
          ValueInt::class -> ValueInt(cell.source().toIntOrNull() ?: 0)
          ValueBool::class -> ValueBool(cell.source().toBooleanStrictOrNull() ?: false)
          ValueLong::class -> ValueLong(cell.source().toLongOrNull() ?: 0L)
          ValueImage::class -> ValueImage.fromJson(cell.source())
          else -> ValueString(cell.source())
        } as ValueLong

        val millis = value.long

        DialogDatePicker.show(millis, cardActivity.supportFragmentManager) {
          viewModel.uiFunctions.changedCellOfDate(it)
        }

      }

    }


  }

}
