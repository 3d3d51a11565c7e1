/*
 * Identifies which element of a preference layout is selected: a text view, a column given by
 * index and type, or a total given by index. Equality first requires the same runtime class and an
 * equal elementType; each subclass then compares its own fields, so instances of different
 * subclasses never compare equal.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

import ru.syvotra.developer.abdulaev.tables.model.ColumnType

sealed class SelectedElement(var elementType: ElementType) {

    class ElementTextView(elementType: ElementType) : SelectedElement(elementType)

    class ElementColumn(
        var columnIndex: Int,
        elementType: ElementType
    ) : SelectedElement(elementType) {

        /**
         * Both columnType and columnIndex feed equals and hashCode, so they must not change while
         * the element is a key in a hash-based collection.
         */
        var columnType = ColumnType.TEXT

        override fun equals(other: Any?): Boolean {

            if (!super.equals(other)) {
                return false
            }

            // This cast cannot fail, because the base equals has already returned false for any
            // object of a different runtime class.
            other as ElementColumn

            return other.columnIndex == columnIndex && other.columnType == columnType

        }

        override fun hashCode(): Int {
            return (super.hashCode() * 31 + columnIndex) * 31 + columnType.hashCode()
        }

    }

    class ElementTotal(
        val totalIndex: Int,
        elementType: ElementType
    ) : SelectedElement(elementType) {

        override fun equals(other: Any?): Boolean {

            if (!super.equals(other)) {
                return false
            }

            other as ElementTotal

            return other.totalIndex == totalIndex

        }

        override fun hashCode(): Int {
            return 31 * super.hashCode() + totalIndex
        }

    }

    override fun equals(other: Any?): Boolean {

        if (other == null || other.javaClass != javaClass) {
            return false
        }
        if (other === this) {
            return true
        }

        other as SelectedElement

        return other.elementType == elementType

    }

    override fun hashCode(): Int {
        return elementType.hashCode()
    }

}
