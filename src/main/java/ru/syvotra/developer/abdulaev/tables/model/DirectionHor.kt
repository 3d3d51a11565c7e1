/*
 * Horizontal direction with two values: right or left.
 */
package ru.syvotra.developer.abdulaev.tables.model

enum class DirectionHor {
    right, left
}
