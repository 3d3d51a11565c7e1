/*
 * A CalcException subclass that passes its message straight to CalcException.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

class UnknownFunctionException(s: String):
    CalcException(s)
