/*
 * Connection listener that starts the Google Play purchase flow for one productId. On disconnect
 * it clears onProcessOfUpdatePremium. On an OK setup it moves to the activity's lifecycle-bound
 * main runner, queries product details and launches billing with the matching product. A failed
 * details query shows a retry toast.
 */
package ru.syvotra.developer.abdulaev.tables.services.billing

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult

import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.helpers.runMainOnLifeCycle
import ru.syvotra.developer.abdulaev.tables.helpers.toast

class SubscribeBillingStartPayPremiumClosure(
    private val activity: AppCompatActivity,
    private val productId: String,
    private val billing: SubscribeBilling
) : BillingClientStateListener {
    override fun onBillingServiceDisconnected() {
        billing.onProcessOfUpdatePremium.value = false
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Any other setup response code does nothing, and onProcessOfUpdatePremium is left as it
        // was.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            activity.runMainOnLifeCycle {
                // PREMIUM_FOREVER is queried through skuDetailsForever, and every other productId
                // through skuDetails.
                val sku = if (productId != PREMIUM_FOREVER) billing.skuDetails()
                else billing.skuDetailsForever()
                if (sku.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // If the query succeeds but lists no product with this productId, the block
                    // returns without launching the flow or showing a toast.
                    val skuDetails = ((sku.productDetailsList?.find { it.productId == productId })
                        ?: return@runMainOnLifeCycle)
                    val listProductDetail = listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).apply {
                            if (productId != PREMIUM_FOREVER) {
                                // Only non-forever products get an offer token: the first
                                // subscription offer's token, or an empty string when there are no
                                // offers.
                                setOfferToken(skuDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: "")
                            }
                        }.build()
                    )
                    val flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(listProductDetail)
                        .build()
                    billing.billingClient.launchBillingFlow(activity, flowParams)
                } else toast(R.string.check_connection_and_retry)
            }
        }
    }
}
