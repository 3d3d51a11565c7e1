package ru.syvotra.developer.abdulaev.tables.helpers

/**
 * A single shared CalcException whose message is always "unknown token".
 */
object UnknownTokenException: CalcException("unknown token")
