/*
 * Sealed marker type shared by the bool, image, int, long and string values.
 */
package ru.syvotra.developer.abdulaev.tables.model

sealed interface Value
