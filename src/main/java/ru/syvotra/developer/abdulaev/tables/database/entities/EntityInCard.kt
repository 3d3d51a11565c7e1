package ru.syvotra.developer.abdulaev.tables.database.entities

/**
 * Sealed base for entities keyed by both page id and card id.
 */
sealed class EntityInCard (pageId:String, cardId:String):ItemInCard(pageId, cardId)
