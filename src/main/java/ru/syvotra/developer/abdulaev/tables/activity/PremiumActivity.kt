/*
 * Shows the premium purchase screen. It closes itself when premium is already active or free, then
 * fetches prices in the background through the queue executor and fills the month, year and
 * forever price cards. Tapping a card starts the billing purchase flow and shows a progress
 * dialog. That dialog is dismissed once billing reports the premium update is over, and the screen
 * then closes if premium became active. Purchase errors open a problem dialog, and tapping the
 * connection error text reloads the prices.
 */
package ru.syvotra.developer.abdulaev.tables.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import ru.syvotra.developer.abdulaev.tables.app
import ru.syvotra.developer.abdulaev.tables.databinding.PremiumPayLayoutBinding
import ru.syvotra.developer.abdulaev.tables.dialogs.PremiumPayProblemDialog
import ru.syvotra.developer.abdulaev.tables.dialogs.ProgressDialog
import ru.syvotra.developer.abdulaev.tables.helpers.MultiCaller
import ru.syvotra.developer.abdulaev.tables.helpers.SharedPref
import ru.syvotra.developer.abdulaev.tables.helpers.goneRipple
import ru.syvotra.developer.abdulaev.tables.helpers.logD
import ru.syvotra.developer.abdulaev.tables.helpers.observeIgnoreFirst
import ru.syvotra.developer.abdulaev.tables.helpers.observeOnce
import ru.syvotra.developer.abdulaev.tables.helpers.visibleRipple
import ru.syvotra.developer.abdulaev.tables.services.billing.PremProduct
import ru.syvotra.developer.abdulaev.tables.services.billing.SubscribeBilling

class PremiumActivity : BasicActivity() {

    lateinit var binding: PremiumPayLayoutBinding
    /**
     * Set when a purchase starts and cleared when the update observer dismisses it; null means no
     * purchase dialog is open.
     */
    private var payProgress: ProgressDialog? = null

    private fun loadProducts(billing: SubscribeBilling) {
        // Resets to the loading state before each request, so a retry from the error text hides
        // the old error and prices first.
        binding.apply {
            progressPrice.visibility = View.VISIBLE
            pricesContainer.visibility = View.GONE
            priceContForever.visibility = View.GONE
            connectErrorInfo.visibility = View.GONE
        }
        (queueExecutor as MultiCaller<*, *>).call {
            val products = billing.requestPremiumPrice()
            binding.root.post {
                // The activity or its views may be gone when the request returns; both checks drop
                // the result instead of touching dead views.
                if (isDestroyed) {
                    this@PremiumActivity.logD("destroyed")
                    return@post
                }
                if (!binding.progressPrice.isAttachedToWindow) {
                    this@PremiumActivity.logD("progressPrice is detached")
                    return@post
                }
                binding.progressPrice.goneRipple()
                // An empty product list is treated as a connection failure and shows the tappable
                // retry text.
                if (products.isEmpty()) {
                    binding.connectErrorInfo.visibleRipple()
                } else {
                    binding.pricesContainer.visibleRipple()
                    binding.priceContForever.visibleRipple()
                    // Each known product type fills its own card, and any other type is skipped by
                    // continue. The forever card has no period label, so its textPeriodTV is null.
                    for (product in products) {
                        val container: LinearLayoutCompat
                        val priceTV: TextView
                        val textPeriodTV: TextView?
                        when (product) {
                            is PremProduct.ProductSubsMonth -> {
                                container = binding.priceContMonth
                                priceTV = binding.priceMonth
                                textPeriodTV = binding.pricePerMonth
                            }
                            is PremProduct.ProductSubsYear -> {
                                container = binding.priceContYear
                                priceTV = binding.priceYear
                                textPeriodTV = binding.pricePerYear
                            }
                            is PremProduct.ProductForever -> {
                                container = binding.priceContForever
                                priceTV = binding.priceForever
                                textPeriodTV = null
                            }
                            else -> {
                                continue
                            }
                        }
                        priceTV.text = product.priceFormatted
                        textPeriodTV?.text = product.period
                        container.setOnClickListener {
                            // Taps are ignored while a premium check is running, so a second
                            // purchase and a second progress dialog are not started.
                            if (!billing.premiumCheckIsOnProgress) {
                                billing.startPayPremium(this@PremiumActivity, product.productId)
                                payProgress = ProgressDialog.show(supportFragmentManager)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // finish() does not end onCreate, so the layout and listeners below are still set up.
        if (SharedPref.isPremium() || app.fireConfig.isPremFree()) {
            finish()
        }
        binding = PremiumPayLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.closePremiumActivity.setOnClickListener {
            finish()
        }
        val billing = app.billing
        // The observer returns true only on the branch where it finishes the activity; every other
        // path returns false.
        billing.onProcessOfUpdatePremium.observeOnce {
            // A false value means the premium update is no longer in progress, so the purchase
            // dialog can be closed.
            if (!it) {
                payProgress?.let {
                    if (it.isShown()) {
                        payProgress?.dismiss()
                        payProgress = null
                    }
                }
                if (SharedPref.isPremium() || app.fireConfig.isPremFree()) {
                    finish()
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
        billing.purchaseErrorLD.observeIgnoreFirst(this) {
            PremiumPayProblemDialog.show(supportFragmentManager)
        }
        binding.connectErrorInfo.setOnClickListener {
            loadProducts(billing)
        }
        loadProducts(billing)
    }

    /**
     * Back does nothing here; only the close button finishes the screen.
     */
    override fun onBackPressed() {}
}
