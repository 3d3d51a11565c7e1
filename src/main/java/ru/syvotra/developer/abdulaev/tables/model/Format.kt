package ru.syvotra.developer.abdulaev.tables.model

/**
 * Ordinals follow declaration order, so reordering changes each constant's ordinal().
 */
enum class Format {
    SOURCE,
    EXCEL,
    PDF
}
