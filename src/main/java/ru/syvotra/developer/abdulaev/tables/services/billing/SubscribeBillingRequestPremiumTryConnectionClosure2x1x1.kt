/*
 * Function object that starts a billing connection and resumes the given continuation with true
 * when setup finishes or false on disconnect. The setup response code is not checked.
 */
package ru.syvotra.developer.abdulaev.tables.services.billing

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

import ru.syvotra.developer.abdulaev.tables.helpers.CustomContinuation
import ru.syvotra.developer.abdulaev.tables.helpers.tryCatchResult

class SubscribeBillingRequestPremiumTryConnectionClosure2x1x1(
    private val billing: SubscribeBilling
) : (CustomContinuation<Boolean>) -> Unit {
    override fun invoke(it: CustomContinuation<Boolean>) {
        val result = tryCatchResult {
            billing.billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    it.resume(false)
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    it.resume(true)
                }
            })
        }
        // A null result from tryCatchResult means the connection could not be started, and
        // resuming false here keeps the caller from waiting forever.
        if (result == null) it.resume(false)
    }
}
