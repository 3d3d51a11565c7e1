/*
 * A single shared CalcException instance with the message "missing bracket".
 */
package ru.syvotra.developer.abdulaev.tables.helpers

object MissingBracketException : CalcException("missing bracket")
