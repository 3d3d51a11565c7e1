/*
 * Sealed RuntimeException root, so its subclasses must share this package and module.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

sealed class CalcException(message:String):RuntimeException(message)
