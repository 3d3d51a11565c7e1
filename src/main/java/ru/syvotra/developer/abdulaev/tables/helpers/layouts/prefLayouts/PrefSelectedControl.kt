/*
 * Tracks which card elements are selected and forwards each change and action to a SelectCallback,
 * which must be assigned before the first select. elements is ordered: names go to the back and
 * every other element to the front. selectPrefType derives which panel fits the current mix, and
 * showPref stores the resulting ElementPref before passing it on. Moves are gated by an
 * AtomicBoolean, so a new move starts only after the callback calls the end lambda it was given.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import java.util.concurrent.atomic.AtomicBoolean
import ru.syvotra.developer.abdulaev.tables.viewmodels.CardViewModel

class PrefSelectedControl(private val viewModel: CardViewModel) {

    /**
     * lateinit: reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var selectCallback: SelectCallback

    val elements = mutableListOf<SelectedElement>()

    var elementPref = ElementPref(ElementPrefType.COLUMN, listOf())

    private val isMoving = AtomicBoolean(false)

    /**
     * Any date wins; one column with a name gives TEXT_PREF; a lone column gives COLUMN.
     */
    val selectPrefType: ElementPrefType?
        get() = when {
            elements.isEmpty() -> null
            elements.any { it.elementType == ElementType.DATE } -> ElementPrefType.DATE_PERIOD
            elements.all { it.elementType == ElementType.COLUMN } -> ElementPrefType.COLUMN
            elements.all { it.elementType == ElementType.TOTAL } -> ElementPrefType.TOTAL
            else -> ElementPrefType.TEXT_PREF
        }

    fun isSelect() = elements.isNotEmpty()

    // The name may join one column or total (for text formatting); any other element replaces the selection
    private fun canStayWith(selected: SelectedElement, new: SelectedElement) =
        (selected.elementType == ElementType.NAME && new.elementType != ElementType.DATE) ||
                (new.elementType == ElementType.NAME && selected.elementType != ElementType.DATE)

    fun select(selectedElement: SelectedElement) {
        // With a column selected, picking a name keeps the column, picking another column
        // unselects the first, and picking a date unselects everything else. Selecting an element
        // already selected keeps it in place but calls select again.
        elements.filter { it != selectedElement && !canStayWith(it, selectedElement) }.forEach { unSelect(it) }
        // A column or total stays first: the move, delete and width callbacks take the first element
        if (!elements.contains(selectedElement)) {
            if (selectedElement.elementType == ElementType.NAME) elements.add(selectedElement)
            else elements.add(0, selectedElement)
        }
        selectCallback.select(selectedElement)
    }

    fun unSelect(selectedElement: SelectedElement) {
        // Also reached from select for displaced elements, so the callback hears their unSelect
        // before the new select.
        elements.remove(selectedElement)
        selectCallback.unSelect(selectedElement)
    }

    fun unSelectAll(): Boolean {
        if (elements.isEmpty()) return false
        // Iterates a copy, because unSelect removes from elements.
        elements.toList().forEach { unSelect(it) }
        return true
    }

    fun updateSelected() {
        // Sorting on a Boolean puts false first, so names and dates are re-sent before columns and
        // totals.
        elements.sortedBy { it is SelectedElement.ElementColumn || it is SelectedElement.ElementTotal }
            .forEach { selectCallback.select(it) }
    }

    fun reselect() {
        // Without a card nothing changes. Otherwise columns and totals whose index is past the
        // card's last index are dropped, e.g. column 5 once the card has 5 columns; they get no
        // unSelect callback.
        val card = viewModel.rawCard ?: return
        elements.removeAll {
            (it is SelectedElement.ElementColumn && it.columnIndex > card.columns.lastIndex) ||
                    (it is SelectedElement.ElementTotal && it.totalIndex > card.totals.lastIndex)
        }
        updateSelected()
    }

    fun rename() {
        selectCallback.rename(elements)
    }

    fun showPref(isFormat: Boolean) {
        // With nothing selected no panel is shown.
        val type = selectPrefType ?: return
        // isFormat turns every panel but DATE_PERIOD into TEXT_PREF; the copied list is not
        // affected by later selection changes.
        elementPref = ElementPref(
            if (isFormat && type != ElementPrefType.DATE_PERIOD) ElementPrefType.TEXT_PREF else type,
            elements.toList()
        ).apply {
            // Carries the type of the first selected column, if any.
            elements.filterIsInstance<SelectedElement.ElementColumn>().firstOrNull()?.let { columnType = it.columnType }
        }
        selectCallback.showPref(elementPref)
    }

    fun delete() {
        // Passes a copy, so the callback can change the selection while using the list.
        selectCallback.delete(elements.toList())
    }

    fun moveToLeft() = move { list, end -> selectCallback.moveToLeft(list, end) }

    fun moveToRight() = move { list, end -> selectCallback.moveToRight(list, end) }

    // Only a column or a total moves, and one move at a time
    private fun move(action: (List<SelectedElement>, () -> Unit) -> Unit) {
        val type = selectPrefType
        // Only a COLUMN or TOTAL selection may move, which under select's rules means a single
        // element.
        if (type != ElementPrefType.COLUMN && type != ElementPrefType.TOTAL) return
        // A move requested while one is pending is dropped; if the callback never calls the end
        // lambda, all later moves are ignored.
        if (!isMoving.compareAndSet(false, true)) return
        // The end lambda clears the flag so the next move can start.
        action(elements.toList()) { isMoving.set(false) }
    }
}
