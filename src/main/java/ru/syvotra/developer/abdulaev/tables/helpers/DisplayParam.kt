package ru.syvotra.developer.abdulaev.tables.helpers

/** Screen size in pixels. */
data class DisplayParam(val width: Int, val height: Int)
