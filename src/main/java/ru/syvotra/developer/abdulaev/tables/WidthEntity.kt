package ru.syvotra.developer.abdulaev.tables

import ru.syvotra.developer.abdulaev.tables.helpers.distribute

interface WidthEntity {
    var width: Int

    companion object {
        // Spreads the added width over the entities in proportion to their widths
        fun distributionWidthOf(entities: List<WidthEntity>, width: Int) {
            val widths = distribute(width, entities.map { it.width })
            entities.forEachIndexed { index, entity -> entity.width = widths[index] }
        }
    }
}
