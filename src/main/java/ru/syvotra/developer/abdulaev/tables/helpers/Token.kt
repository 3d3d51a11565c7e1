/*
 * Sealed base type; each subtype, such as StartOfExpression, must be declared in this package and
 * module.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

sealed class Token
