// Stand-in for Google Play Billing (com.android.billingclient.api.BillingClient). There is no Play Store
// here: the connection succeeds, no products are offered, a launched purchase flow ends with
// BILLING_UNAVAILABLE, and the purchases are those of FakeStore (empty unless a test adds some).
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val purchasesUpdatedListener: PurchasesUpdatedListener) {

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun enablePendingPurchases() = this

        fun build(): BillingClient = BillingClient(
            listener ?: throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
        )
    }

    /**
     * Setup always reports OK here and no disconnect is ever reported, while Play Billing can fail
     * to bind or lose its service.
     */
    fun startConnection(listener: BillingClientStateListener) {
        onMain { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK, "")) }
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val result = acknowledge(params)
        onMain { listener.onAcknowledgePurchaseResponse(result) }
    }

    /**
     * Activity and params are ignored: no purchase screen opens, unlike Play Billing, and every
     * call fails with BILLING_UNAVAILABLE.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val result = BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "The Play Store is not available")
        onMain { purchasesUpdatedListener.onPurchasesUpdated(result, null) }
        return result
    }

    internal fun acknowledge(params: AcknowledgePurchaseParams): BillingResult =
        if (FakeStore.acknowledge(params.purchaseToken)) BillingResult(BillingResponseCode.OK, "")
        else BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token")

    private fun onMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)
    }
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

class BillingResult internal constructor(val responseCode: Int, val debugMessage: String) {
    override fun toString() = "BillingResult(responseCode=$responseCode, debugMessage=$debugMessage)"
}
