/*
 * Stateless singleton Token with no members of its own.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

object EndOfExpression : Token()
