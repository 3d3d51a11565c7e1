/*
 * Lets rows report a horizontal scroll offset and ask for the item height.
 */
package ru.syvotra.developer.abdulaev.tables

interface RowDataListener {
    fun scrollRowNumber(x: Float)
    fun getItemHeight(): Int
}
