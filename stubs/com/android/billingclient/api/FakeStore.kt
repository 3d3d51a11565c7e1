// Part of the Play Billing stand-in: the purchases the (absent) Play Store knows. Empty; only a test may
// add a purchase, through addPurchase. No app code calls this.
package com.android.billingclient.api

object FakeStore {
    private val purchases = mutableListOf<Purchase>()

    /** Test hook: the user owns productId (type BillingClient.ProductType.SUBS or INAPP). */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun addPurchase(productId: String, purchaseToken: String, productType: String = BillingClient.ProductType.SUBS) {
        purchases.add(Purchase(productId, productType, purchaseToken, System.currentTimeMillis()))
    }

    /** Test hook: forgets all purchases. */
    @JvmStatic
    @Synchronized
    fun clear() = purchases.clear()

    @Synchronized
    internal fun purchases(productType: String): List<Purchase> = purchases.filter { it.productType == productType }

    @Synchronized
    internal fun acknowledge(purchaseToken: String): Boolean =
        purchases.firstOrNull { it.purchaseToken == purchaseToken }?.also { it.isAcknowledged = true } != null
}
