/*
 * Pairs a preference kind with selected elements; the column type starts as TEXT and can be
 * reassigned.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import ru.syvotra.developer.abdulaev.tables.model.ColumnType

class ElementPref(val elementPrefType: ElementPrefType, val selectedElementList: List<SelectedElement>){
    var columnType = ColumnType.TEXT
}
