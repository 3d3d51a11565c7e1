/*
 * Wraps a replaceable Double-to-Double action as a Token.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

class Function(var action: (Double) -> Double) : Token()
