/*
 * Base for records tied to a card on a page; pageId and cardId join the Ref fields in equality.
 */
package ru.syvotra.developer.abdulaev.tables.database.entities

import ru.syvotra.developer.abdulaev.tables.model.Card

abstract class ItemInCard(
    var pageId: String,
    var cardId: String,
) : Ref() {
    override fun equals(other: Any?): Boolean = ((other is ItemInCard) &&
            pageId == other.pageId && cardId == other.cardId && super.equals(other))

    /**
     * Uses only the two parent ids, which equal items share, so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = pageId.hashCode()
        result = 31 * result + cardId.hashCode()
        return result
    }

    fun takeParentIds(card: Card) {
        cardId = card.refId
        pageId = card.pageId
    }
}
