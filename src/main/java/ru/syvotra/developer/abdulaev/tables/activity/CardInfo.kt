/*
 * Pairs a card id with its category; both fields can be reassigned.
 */
package ru.syvotra.developer.abdulaev.tables.activity

class CardInfo(var idCard: String, var cardCategory: CardCategory) {
    enum class CardCategory { CARD, SAMPLE, OVERVIEW }
}
