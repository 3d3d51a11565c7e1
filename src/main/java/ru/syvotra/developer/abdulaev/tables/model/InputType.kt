/*
 * Enumerates two input modes, MANUAL and FORMULA, for code elsewhere to switch on.
 */
package ru.syvotra.developer.abdulaev.tables.model

enum class InputType {
    MANUAL, FORMULA
}
