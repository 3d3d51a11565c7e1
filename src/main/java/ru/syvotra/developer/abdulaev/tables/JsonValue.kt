/*
 * A contract for objects whose state is exposed as mutable JSON text.
 */
package ru.syvotra.developer.abdulaev.tables

interface JsonValue {
    var json: String
}
