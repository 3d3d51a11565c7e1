/*
 * A Token subclass that records whether this brace opens or closes.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

class Brace(val type: BraceType) : Token()
