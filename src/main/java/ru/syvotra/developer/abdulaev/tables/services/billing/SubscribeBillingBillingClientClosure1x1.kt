/*
 * Coroutine body that passes each purchase, in list order, to SubscribeBilling.handlePurchase; an
 * empty list does nothing and the scope goes unused.
 */
package ru.syvotra.developer.abdulaev.tables.services.billing

import com.android.billingclient.api.Purchase

import kotlinx.coroutines.CoroutineScope

class SubscribeBillingBillingClientClosure1x1(
    private val purchases: List<Purchase>,
    private val billing: SubscribeBilling
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (purchase in purchases) {
            billing.handlePurchase(purchase)
        }
    }
}
