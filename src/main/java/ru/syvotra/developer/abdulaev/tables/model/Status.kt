/*
 * Marks a row's edit state; a new Row starts at NONE.
 */
package ru.syvotra.developer.abdulaev.tables.model

enum class Status {
    SELECT, DELETED, ADDED, NONE
}
