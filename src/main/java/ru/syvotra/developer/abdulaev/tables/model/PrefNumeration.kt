package ru.syvotra.developer.abdulaev.tables.model

/**
 * A PrefText subtype with no additions, giving NumerationColumn its own preference type.
 */
class PrefNumeration : PrefText()
