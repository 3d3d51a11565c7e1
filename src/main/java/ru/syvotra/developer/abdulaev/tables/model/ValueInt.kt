/*
 * Wraps an integer cell value; the no-argument constructor yields 0.
 */
package ru.syvotra.developer.abdulaev.tables.model

class ValueInt(val int: Int) : Value {
    constructor() : this(0)
}
