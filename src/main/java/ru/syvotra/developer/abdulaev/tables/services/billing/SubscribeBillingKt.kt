/*
 * Product IDs and the Play Billing product-type strings for subscriptions and one-time products;
 * PREMIUM_FOREVER names the one-time product.
 */
@file:JvmName("SubscribeBillingKt")

package ru.syvotra.developer.abdulaev.tables.services.billing

const val PREMIUM_SUBS_SKU = "2gswom6el8abekcgzfro7355itw8zf"

const val PREMIUM_FOREVER = "app_purchase"

const val PREMIUM_SUBS_SKU_YEAR = "premium_year"

private const val resultOK = 0

private const val skuType = "subs"

private const val skuTypeFor = "inapp"
