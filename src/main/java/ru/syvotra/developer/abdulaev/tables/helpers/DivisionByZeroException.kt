/*
 * Shared singleton CalcException whose message is "division by zero".
 */
package ru.syvotra.developer.abdulaev.tables.helpers

object DivisionByZeroException : CalcException("division by zero")
