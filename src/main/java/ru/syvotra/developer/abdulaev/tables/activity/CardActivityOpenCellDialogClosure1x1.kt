/*
 * Starts editing the selected cell in a way that depends on its column type. Number, text and
 * phone cells show the soft keyboard from the activity's input layout, but only when the keyboard
 * is not already visible. Switch cells flip the toolbar's edit switch. Any other type opens the
 * edit dialog for the cell's column. Nothing happens when no cell is selected.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import ru.syvotra.developer.abdulaev.tables.helpers.EditCellControl
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

internal class CardActivityOpenCellDialogClosure1x1(
    private val model: CardViewModel,
    private val activity: CardActivity,
) : (Card) -> Unit {

    override fun invoke(card: Card) {
        val info = model.selectedCellInfo ?: return
        val cellType = info.cell.type
        fun isKeyVisible() = KeyboardVisibilityEvent.isKeyboardVisible(activity)
        when (cellType) {
            ColumnType.NUMBER -> {

                if (isKeyVisible().not()) {
                    activity.inputPlace.inputLayout?.showKeyboard()
                }
            }

            ColumnType.TEXT -> {
                if (isKeyVisible().not()) {
                    activity.inputPlace.inputLayout?.showKeyboard()
                }
            }

            ColumnType.PHONE -> {
                if (isKeyVisible().not()) {
                    activity.inputPlace.inputLayout?.showKeyboard()
                }
            }

            ColumnType.SWITCH -> {
                activity.toolbarHelper.binding.editCellSwitch.run {
                    // Toggles the checked state in place, so each call flips the switch once.
                    isChecked = isChecked.not()
                }
            }

            else -> {
                // columnPosition is used directly as an index into card.columns, so it must lie
                // within that list's range.
                val column: Column = card.columns[info.columnPosition]
                EditCellControl.openEditDialog(
                    activity,
                    column,
                    info.cell
                )
            }
        }
    }
}
