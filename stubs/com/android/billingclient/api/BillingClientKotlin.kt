// Stand-in for billing-ktx: the suspend forms of the BillingClient queries and their result classes.
package com.android.billingclient.api

class ProductDetailsResult internal constructor(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

class PurchaseHistoryResult internal constructor(val billingResult: BillingResult, val purchaseHistoryRecordList: List<PurchaseHistoryRecord>?)

class PurchasesResult internal constructor(val billingResult: BillingResult, val purchasesList: List<Purchase>)

private fun ok() = BillingResult(BillingClient.BillingResponseCode.OK, "")

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult = acknowledge(params)

// The Play Store stand-in offers no products
suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult =
    ProductDetailsResult(ok(), emptyList())

/**
 * History comes from FakeStore's current purchases of the type here, not from Google Play's record
 * of past purchases.
 */
suspend fun BillingClient.queryPurchaseHistory(params: QueryPurchaseHistoryParams): PurchaseHistoryResult =
    PurchaseHistoryResult(ok(), FakeStore.purchases(params.productType).map {
        PurchaseHistoryRecord(it.products, it.purchaseToken, it.purchaseTime)
    })

suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams): PurchasesResult =
    PurchasesResult(ok(), FakeStore.purchases(params.productType))
