/*
 * Vertical direction with two values: up or down.
 */
package ru.syvotra.developer.abdulaev.tables.model

enum class DirectionVer {
    up, down
}
