/*
 * Wraps a long cell value; the no-argument constructor yields 0.
 */
package ru.syvotra.developer.abdulaev.tables.model

class ValueLong(val long: Long) : Value {
    constructor() : this(0)
}
