/*
 * Stateless singleton subtype of the sealed Token.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

object StartOfExpression : Token()
