/*
 * Connection listener that turns billing setup into a Boolean continuation result: true once setup
 * finishes and false on disconnect. The response code is not read, so true does not by itself mean
 * OK.
 */
package ru.syvotra.developer.abdulaev.tables.services.billing

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

import ru.syvotra.developer.abdulaev.tables.helpers.CustomContinuation

class SubscribeBillingRequestPremiumPriceTryConnectionClosure1x1(
    private val continuation: CustomContinuation<Boolean>
) : BillingClientStateListener {
    override fun onBillingServiceDisconnected() = continuation.resume(false)

    override fun onBillingSetupFinished(billingResult: BillingResult) =
        continuation.resume(true)
}
