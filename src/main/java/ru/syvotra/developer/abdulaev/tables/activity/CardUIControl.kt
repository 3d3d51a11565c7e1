/*
 * Declares five UI callbacks; implementers must supply every body, since none has a default.
 */
package ru.syvotra.developer.abdulaev.tables.activity

interface CardUIControl {
    fun endLoadingData()
    fun notifyItem(position: Int)
    fun notifyItemRange(start: Int, count: Int)
    fun notifyItems()
    fun updateActivity()
}
