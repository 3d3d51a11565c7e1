/*
 * Lists four element kinds: column, total, name and date.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

enum class ElementType{
        COLUMN,
        TOTAL,
        NAME,
        DATE
    }
