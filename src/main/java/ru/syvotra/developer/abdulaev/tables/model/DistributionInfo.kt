/*
 * Holds a list of integer shares plus a leftover surplus.
 */
package ru.syvotra.developer.abdulaev.tables.model

data class DistributionInfo(val distributions: List<Int>, val surplus: Int)
