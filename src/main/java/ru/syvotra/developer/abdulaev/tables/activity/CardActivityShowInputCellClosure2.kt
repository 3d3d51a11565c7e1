/*
 * Used when the editor is already shown: it only re-scrolls to the selected cell.
 */
package ru.syvotra.developer.abdulaev.tables.activity

class CardActivityShowInputCellClosure2(private val receiver: CardActivity) : (() -> Unit) {
    override fun invoke() {
        receiver.scrollToSelectedCell()
    }
}
