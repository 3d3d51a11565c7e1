/*
 * Connects to Google Play Billing to sell and verify premium access, and records the outcome in
 * shared preferences. startPayPremium looks up the chosen product and launches the purchase
 * screen; Play then delivers results to the listener built into billingClient, which passes
 * purchased items to handlePurchase for acknowledgement and saving. requestPremium re-checks on
 * demand: it reads owned subscriptions and one-time purchases, checks their tokens against
 * Firestore, and otherwise falls back to manual access or a stored promo. onProcessOfUpdatePremium
 * is set true when a check or payment starts and reset to false when it ends, while
 * purchaseErrorLD carries failing response codes to observers.
 */
package ru.syvotra.developer.abdulaev.tables.services.billing

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode.OK
import com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState.PURCHASED
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.queryPurchasesAsync
import com.firebase.ui.auth.AuthUI

import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import ru.syvotra.developer.abdulaev.tables.App
import ru.syvotra.developer.abdulaev.tables.R
import ru.syvotra.developer.abdulaev.tables.fire
import ru.syvotra.developer.abdulaev.tables.repo
import ru.syvotra.developer.abdulaev.tables.helpers.CustomContinuation
import ru.syvotra.developer.abdulaev.tables.helpers.MyLiveData
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.continuation
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.helpers.liveData
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.loopToContinuation
import ru.syvotra.developer.abdulaev.tables.helpers.runOnDefault

import splitties.init.appCtx

/**
 * Built only through create; the private constructor keeps the App reference that is used to build
 * the client and to sign the user out.
 */
class SubscribeBilling private constructor(private val app: App) {

    /**
     * Starts at false so premiumCheckIsOnProgress reads false before any check; requestPremium and
     * startPayPremium set it true, and handlePurchase, the listener's error branches and
     * requestPremium's returning clear it.
     */
    val onProcessOfUpdatePremium: MyLiveData<Boolean> = liveData<Boolean>().apply { postValue(false) }
    /**
     * Holds the response code of a cancelled or failed purchase or of a failed connection in
     * startPayPremium; nothing here clears it, so observers see the latest code.
     */
    val purchaseErrorLD: MyLiveData<Int> = liveData()

    /**
     * One client shared by the whole class; requestPremium, requestPremiumPrice, startPayPremium
     * and acknowledgePurchase each call startConnection on it before using it. Its listener
     * receives the results of flows started by launchBillingFlow.
     */
    internal val billingClient = BillingClient
        .newBuilder(app)
        .setListener { billingResult, purchases ->
            if (billingResult.responseCode == OK && purchases != null) {
                // A successful result with a list hands every purchase to handlePurchase; an OK
                // code with a null list falls through to the last branch and is reported with code
                // OK.
                runOnDefault { for (purchase in purchases) handlePurchase(purchase) }
            } else if (billingResult.responseCode == USER_CANCELED) {
                // Cancelling stops the progress flag and posts USER_CANCELED, which observers can
                // tell apart from the other error codes.
                onProcessOfUpdatePremium.value = false
                purchaseErrorLD.value = USER_CANCELED
            } else {
                // Handle any other error codes.
                onProcessOfUpdatePremium.value = false
                purchaseErrorLD.value = billingResult.responseCode
            }
        }
        .enablePendingPurchases()
        .build()

    /**
     * Called for each purchase from the listener. Only PURCHASED purchases grant premium; any
     * other state is logged and only clears the progress flag. Premium is saved for a PURCHASED
     * purchase whether or not its acknowledgement returned OK.
     */
    internal suspend fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == PURCHASED) {
            logD("handlePurchase(): purchase.purchaseState = PURCHASED")

            logD("handlePurchase(): purchase.isAcknowledged = ${purchase.isAcknowledged}")
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                val ackPurchaseResult = io { billingClient.acknowledgePurchase(params.build()) }

                logD("handlePurchase(): ackPurchaseResult.responseCode = ${ackPurchaseResult.responseCode}")

                if (ackPurchaseResult.responseCode == OK) {
                    // After the first acknowledgement reports OK, acknowledgePurchase is repeated
                    // over a new connection until one attempt returns true, so saving premium
                    // waits for it.
                    while (!acknowledgePurchase(purchase)) {
                        //do nothing
                    }
                    logD("handlePurchase(): add user info about premium access to db")
                }
            }
            savePremiumResult(true)
        } else logD("handlePurchase(): purchase.purchaseState = ${purchase.purchaseState}")
        // Cleared on both branches, including purchases that are not in the PURCHASED state.
        onProcessOfUpdatePremium.setVal(false)
    }

    /**
     * Wraps the callback-based connect and acknowledge steps in one suspending call. It resumes
     * with true only when setup and acknowledgement both return OK, and with false on a setup
     * error or an exception thrown by startConnection.
     */
    private suspend fun acknowledgePurchase(purchase: Purchase): Boolean =
        continuation<Boolean> { continuation ->
            logD("acknowledgePurchase: start connection")
            try {
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        if (billingResult.responseCode == OK) {
                            val params = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build()
                            billingClient.acknowledgePurchase(params) { result ->
                                continuation.resume(result.responseCode == OK)
                            }
                        } else continuation.resume(false)
                    }

                    // Disconnection does not resume the continuation; only onBillingSetupFinished
                    // or the catch block does.
                    override fun onBillingServiceDisconnected() {}
                })
            } catch (ex: Exception) {
                logD("___tryCatchResult ex: ${ex.fillInStackTrace()}")
                continuation.resume(false)
            }
        }

    /**
     * Stores the flag first and returns at once for true. For false, a user who is neither empty
     * nor anonymous is signed out and the call waits for the sign-out task. Exceptions are printed
     * and swallowed, so callers never receive one from here.
     */
    private suspend fun savePremiumResult(premium: Boolean) {
        try {
            SharedPref.setPremium(premium)
            if (premium) return
            // losing premium access signs a real user out
            if (!fire.userEmptyOrAnonymous()) {
                loopToContinuation {
                    AuthUI.getInstance().signOut(app)
                        .addOnCompleteListener { task -> it.resume(task.isSuccessful) }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Queries details of both subscription products, the ID that requestPremiumPrice maps to
     * ProductSubsMonth and premium_year; requestPremiumPrice and startPayPremium match results by
     * these same IDs.
     */
    internal suspend fun skuDetails() = io {
        billingClient.queryProductDetails(
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .setProductId("2gswom6el8abekcgzfro7355itw8zf")
                            .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .setProductId("premium_year")
                            .build()
                    )
                ).build()
        )
    }

    /**
     * Queries the one-time INAPP product app_purchase, which requestPremiumPrice maps to
     * ProductForever.
     */
    internal suspend fun skuDetailsForever() = io {
        billingClient.queryProductDetails(
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .setProductId("app_purchase")
                            .build()
                    )
                ).build()
        )
    }

    /**
     * True only while the flag holds exactly true; an unset value counts as false.
     */
    val premiumCheckIsOnProgress
        get() = onProcessOfUpdatePremium.value == true

    /**
     * Refreshes premium status and returns whether the check completed together with the stored
     * premium flag. For example, with a connected client, both history and purchase queries OK and
     * one token that inappIsCanceled reports false, premium is saved and the result has
     * requestSuccess true.
     */
    suspend fun requestPremium() =
        io {
            // Every exit passes through here, clearing the progress flag and pairing the outcome
            // with SharedPref.isPremium() read at that moment.
            suspend fun returning(requestSuccess: Boolean): PremiumRequest {
                onProcessOfUpdatePremium.setVal(false)
                return PremiumRequest(
                    requestSuccess,
                    SharedPref.isPremium()
                )
            }

            onProcessOfUpdatePremium.setVal(true)
            try {
                val tryConnection: (CustomContinuation<Boolean>) -> Unit = { continuation ->
                    billingClient.startConnection(object : BillingClientStateListener {
                        override fun onBillingSetupFinished(billingResult: BillingResult) {
                            continuation.resume(billingResult.responseCode == OK)
                        }

                        override fun onBillingServiceDisconnected() {}
                    })
                }
                // Suspends until setup reports a code; result is true only for OK.
                val result = continuation(tryConnection)
                // A cancelled coroutine returns early without changing the stored premium flag.
                if (!isActive) return@io returning(false)
                // When the connection fails, the Play checks are skipped and only manual access
                // and the promo decide premium below.
                if (result) {

                    //надо проверить подписки
                    val subsPHistory = billingClient.queryPurchaseHistory(
                        QueryPurchaseHistoryParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    )
                    val forever = billingClient.queryPurchaseHistory(
                        QueryPurchaseHistoryParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    )
                    // Both history queries must succeed; if either fails the request ends with
                    // requestSuccess false and the stored flag unchanged.
                    if (
                        subsPHistory.billingResult.responseCode == OK &&
                        forever.billingResult.responseCode == OK
                    ) {
                        val subs = billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()
                        )
                        val purchase = billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()
                        )

                        // If either current-purchase query fails, the request ends the same way as
                        // a failed history query.
                        if (subs.billingResult.responseCode == OK && purchase.billingResult.responseCode == OK) {
                            if (!isActive) return@io returning(false)
                            val purchaseList = arrayListOf<Purchase>().apply {
                                addAll(subs.purchasesList)
                                addAll(purchase.purchasesList)
                            }
                            // A purchase counts as active when Firestore does not mark its token
                            // as canceled; one such purchase from either list is enough.
                            val hasActivePurchase = purchaseList.any {
                                !repo.syncService.fireStore.inappIsCanceled(it.purchaseToken)
                            }
                            if (hasActivePurchase) {
                                savePremiumResult(true)
                                return@io returning(true)
                            }
                        } else {
                            return@io returning(false)
                        }
                    } else {
                        return@io returning(false)
                    }
                }
                // Reached when the client could not connect or no purchase was active. Manual
                // access is checked first, and the promo lookup runs only when a promo code is
                // stored. A false result makes savePremiumResult sign out a real user.
                val manualAccess = repo.syncService.fireStore.run {
                    checkManualAccess() || (SharedPref.getPromo().isNotEmpty() && findPromo())
                }

                savePremiumResult(manualAccess)
            } catch (ex: java.lang.Exception) {
                // Errors are logged, and the method still reports requestSuccess true with
                // whatever flag is stored.
                logD("___tryCatch ex: ${ex.fillInStackTrace()}")
            }
            returning(true)
        }

    /**
     * requestSuccess tells whether the check completed; premium is the stored flag at the moment
     * of return.
     */
    data class PremiumRequest(
        val requestSuccess: Boolean,
        val premium: Boolean
    )

    /**
     * Connects, loads both product groups and turns them into display products with localized
     * labels. It returns an empty list if setup fails, if either query fails or if either list is
     * empty, so a partial catalog is never returned.
     */
    suspend fun requestPremiumPrice(): List<PremProduct> {
        val isReady = continuation<Boolean> { continuation ->
            billingClient.startConnection(object : BillingClientStateListener {
                // Code 2 neither resumes nor logs; every other non-OK code logs the debug message
                // and resumes with false.
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    val responseCode = billingResult.responseCode
                    if (responseCode == OK) continuation.resume(true)
                    else if (responseCode == 2) return
                    else {
                        logD("error starting connection: debug message: ${billingResult.debugMessage}")
                        continuation.resume(false)
                    }
                }

                override fun onBillingServiceDisconnected() {}
            })
        }
        if (!isReady) return emptyList()

        val skuDetail = skuDetails()
        val billingResultDetail = skuDetail.billingResult
        val skuDetailsList = skuDetail.productDetailsList

        val foreverDetail = skuDetailsForever()
        val billingResultForever = foreverDetail.billingResult
        val foreverDetailsList = foreverDetail.productDetailsList


        return if (billingResultDetail.responseCode == OK && billingResultForever.responseCode == OK) {
            if (skuDetailsList.isNullOrEmpty() || foreverDetailsList.isNullOrEmpty()) {
                logD("error getting sku details: skuDetailsList is null")
                emptyList()

            } else {
                // Products are matched by ID: the two subscription IDs take the first pricing
                // phase of their first offer, and any other ID is treated as the one-time product
                // and uses its one-time price.
                arrayListOf<ProductDetails>().apply {
                    addAll(skuDetailsList)
                    addAll(foreverDetailsList)
                }.map {
                    logD("sku details: sku: $it")
                    when (it.productId) {
                        "2gswom6el8abekcgzfro7355itw8zf" ->
                            PremProduct.ProductSubsMonth(
                                it.productId,
                                it.subscriptionOfferDetails
                                    ?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice.toString(),
                                appCtx.resources.getString(R.string.monthly)
                            )
                        "premium_year" ->
                            PremProduct.ProductSubsYear(
                                it.productId,
                                it.subscriptionOfferDetails
                                    ?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice.toString(),
                                appCtx.resources.getString(R.string.yearly)
                            )
                        else -> PremProduct.ProductForever(
                            it.productId,
                            it.oneTimePurchaseOfferDetails?.formattedPrice.toString(),
                            appCtx.resources.getString(R.string.forever)
                        )
                    }
                }
            }
        } else {
            logD("error getting sku details: debug message: ${billingResultDetail.debugMessage}")
            emptyList()
        }
    }

    /**
     * Marks a payment as in progress, connects, then looks up productId in both catalog queries
     * and launches the Play purchase screen. The purchase result arrives in billingClient's
     * listener, not here.
     */
    fun startPayPremium(activity: AppCompatActivity, productId: String) {
        onProcessOfUpdatePremium.value = true
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // A setup failure ends the attempt and passes its code to purchaseErrorLD.
                if (billingResult.responseCode != OK) {
                    onProcessOfUpdatePremium.value = false
                    purchaseErrorLD.value = billingResult.responseCode
                    return
                }
                // Runs in the activity's lifecycle scope, so the lookup is cancelled if the
                // activity is destroyed before the flow launches.
                activity.lifecycleScope.launch {
                    val productDetails = (skuDetails().productDetailsList.orEmpty() +
                            skuDetailsForever().productDetailsList.orEmpty())
                        .firstOrNull { it.productId == productId }
                    // An unknown productId clears the flag without posting an error code.
                    if (productDetails == null) {
                        onProcessOfUpdatePremium.setVal(false)
                        return@launch
                    }
                    val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .apply {
                            // Subscriptions need an offer token, taken from their first offer;
                            // one-time products have no subscription offers and skip this step.
                            productDetails.subscriptionOfferDetails?.firstOrNull()
                                ?.let { setOfferToken(it.offerToken) }
                        }
                        .build()
                    billingClient.launchBillingFlow(
                        activity,
                        BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(listOf(productParams))
                            .build()
                    )
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    companion object {
        /**
         * The only way to build an instance; each call creates a new billing client.
         */
        fun create(app: App) = SubscribeBilling(app)
    }
}
