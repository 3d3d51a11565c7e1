/*
 * Shared singleton CalcException, so callers can match it by identity.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

object EndOfExpressionException : CalcException("end of exception")
