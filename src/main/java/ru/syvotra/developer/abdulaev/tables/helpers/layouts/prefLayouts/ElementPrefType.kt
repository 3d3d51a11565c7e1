/*
 * Lists the four preference kinds an ElementPref can carry.
 */
package ru.syvotra.developer.abdulaev.tables.helpers.layouts.prefLayouts

enum class ElementPrefType {
    COLUMN,
    TEXT_PREF,
    TOTAL,
    DATE_PERIOD
}
