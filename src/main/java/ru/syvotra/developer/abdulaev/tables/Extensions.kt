/*
 * Swaps a list item with its left or right neighbour, returning false when either index is outside
 * the list, and parses JSON text through the shared gson.
 */
package ru.syvotra.developer.abdulaev.tables

import java.util.Collections
import ru.syvotra.developer.abdulaev.tables.model.DirectionHor

fun <T> MutableList<T>.move(position: Int, direction: DirectionHor): Boolean {
    val target = if (direction == DirectionHor.right) position + 1 else position - 1
    if (position !in indices || target !in indices) return false
    Collections.swap(this, position, target)
    return true
}

inline fun <reified T> String?.gson(): T = gson.fromJson(this, T::class.java)
