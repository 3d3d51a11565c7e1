/*
 * Token that carries a single Double value.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

class Number(val number: Double) : Token()
