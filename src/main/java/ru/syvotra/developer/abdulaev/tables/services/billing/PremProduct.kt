/*
 * Models premium purchase options as a sealed class whose three subclasses, ProductSubsMonth,
 * ProductSubsYear and ProductForever, carry the same three strings and add nothing. A when over
 * PremProduct can therefore be exhaustive.
 */
package ru.syvotra.developer.abdulaev.tables.services.billing

/**
 * The private constructor is reachable only from the nested subclasses.
 */
sealed class PremProduct private constructor(
    val productId: String,
    val priceFormatted: String,
    val period: String
) {
    class ProductSubsMonth(
        productId: String,
        priceFormatted: String,
        period: String
    ) : PremProduct(productId, priceFormatted, period)

    class ProductSubsYear(
        productId: String,
        priceFormatted: String,
        period: String
    ) : PremProduct(productId, priceFormatted, period)

    class ProductForever(
        productId: String,
        priceFormatted: String,
        period: String
    ) : PremProduct(productId, priceFormatted, period)
}
