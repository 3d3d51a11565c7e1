/*
 * One shared CalcException instance whose message is "not a number".
 */
package ru.syvotra.developer.abdulaev.tables.helpers

object NotANumberException : CalcException("not a number")
