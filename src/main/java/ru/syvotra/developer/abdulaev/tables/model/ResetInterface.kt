/*
 * Contract for settings objects that can restore their default values.
 */
package ru.syvotra.developer.abdulaev.tables.model

interface ResetInterface {
    fun reset()
}
