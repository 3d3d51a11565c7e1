// Stand-in for Play Billing's Purchase and PurchaseHistoryRecord.
package com.android.billingclient.api

class Purchase internal constructor(
    productId: String,
    internal val productType: String,
    val purchaseToken: String,
    val purchaseTime: Long,
) {
    object PurchaseState {
        const val PURCHASED = 1
    }

    val products: List<String> = listOf(productId)
    /**
     * Always PURCHASED in this stub; Play Billing purchases can also be PENDING.
     */
    val purchaseState: Int get() = PurchaseState.PURCHASED
    var isAcknowledged: Boolean = false
        internal set

    override fun toString() = "Purchase(products=$products, token=$purchaseToken, acknowledged=$isAcknowledged)"
}

class PurchaseHistoryRecord internal constructor(val products: List<String>, val purchaseToken: String, val purchaseTime: Long)
