/*
 * Operations a selection UI hands back to its host: renaming, selecting, deselecting, deleting and
 * opening the settings of selected elements, and moving or swapping columns and totals left or
 * right. Each move and replace method also receives an end lambda.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import ru.syvotra.developer.abdulaev.tables.model.Column
import ru.syvotra.developer.abdulaev.tables.model.DirectionHor
import ru.syvotra.developer.abdulaev.tables.model.Total

interface SelectCallback {
    fun rename(selectedElementList: MutableList<SelectedElement>)
    fun select(selectedElement: SelectedElement)
    fun unSelect(selectedElement: SelectedElement)
    fun showPref(elementPref: ElementPref)
    fun delete(selectedElementList: List<SelectedElement>)
    fun moveToRight(selectedElementList: List<SelectedElement>, end: () -> Unit)
    fun moveToLeft(selectedElementList: List<SelectedElement>, end: () -> Unit)
    fun replaceColumns(direction: DirectionHor, columnList: List<Column>, end: () -> Unit)
    fun replaceTotals(direction: DirectionHor, totalList: List<Total>, end: () -> Unit)
}
