/*
 * Acknowledges one purchase once the billing connection is up and reports the outcome through a
 * CustomContinuation<Boolean>. The listener is given to a connection start. A disconnect resumes
 * false. A finished setup sends the purchase token to acknowledgePurchase on the default runner
 * and resumes true after that call returns.
 */
package ru.syvotra.developer.abdulaev.tables.services.billing

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase

import ru.syvotra.developer.abdulaev.tables.helpers.CustomContinuation
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.runOnDefault
import ru.syvotra.developer.abdulaev.tables.helpers.tryCatchResult

class SubscribeBillingAcknowledgePurchaseClosure2x1x1(
    private val billing: SubscribeBilling,
    private val purchase: Purchase,
    private val continuation: CustomContinuation<Boolean>
) : BillingClientStateListener {
    override fun onBillingServiceDisconnected() {
        this.logD("acknowledgePurchase: connection disconnected:")
        continuation.resume(false)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        this.logD("acknowledgePurchase: connected, invoke acknowledgePurchase")
        // acknowledgePurchase here is the suspending billing KTX extension, so it is called inside
        // the runOnDefault block.
        runOnDefault {
            val result = tryCatchResult {
                billing.billingClient.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken).build()
                )
                this.logD("acknowledgePurchase: acknowledgePurchase success")
                continuation.resume(true)
            }
            // A null result from tryCatchResult is treated as failure, so the continuation resumes
            // false instead of true.
            if (result == null) {
                this.logD("acknowledgePurchase: acknowledgePurchase failed:")
                continuation.resume(false)
            }
        }
    }
}
