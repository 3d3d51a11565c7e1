/*
 * Wraps a boolean cell value; the no-argument constructor yields false.
 */
package ru.syvotra.developer.abdulaev.tables.model

class ValueBool(val bool: Boolean) : Value {
    constructor() : this(false)
}
