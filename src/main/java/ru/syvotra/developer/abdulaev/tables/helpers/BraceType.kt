/*
 * The two kinds a Brace token can carry: opening or closing.
 */
package ru.syvotra.developer.abdulaev.tables.helpers

enum class BraceType {
    OPENING, CLOSING
}
