/*
 * A contract for objects that carry a mutable integer position.
 */
package ru.syvotra.developer.abdulaev.tables

interface Position {
    var position: Int
}
