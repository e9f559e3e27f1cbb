/*
 * Receives BillingManager callbacks, logs each one, and turns a bought premium product into app
 * state. registerListener must be called before any callback arrives. Product details updates
 * cache the premium product's ProductDetails in PremiumInfo, purchase queries mark the user
 * premium when the premium product is found PURCHASED, and a successful acknowledgement stores a
 * preference flag and cancels the billing work in BillingWorker.
 */
package billing

import android.content.Context
import app.log.LogCategory
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import prefs.AppPreferences
import premium.PremiumActivated
import ro.lorrivik.scoala.worker.BillingWorker
import shop.PremiumInfo
import user.PremiumStatus
import utils.AppLogger
import util.ArticleMatcher
import org.greenrobot.eventbus.EventBus

class BillingUpdateListener(val context: Context, private val userManager: PremiumStatus) : BillingListener {
    fun registerListener() {
        AppLogger.d(this, LogCategory.BILLING, "In-app billing init()")
        BillingManager.getInstance().addListener(this)
    }

    override fun onProductDetailsUpdated(productDetails: MutableList<ProductDetails>) {
        var message = "onBillingInAppProductsReady() | size: ${productDetails.size}\n"
        for ((index, prodDetails) in productDetails.withIndex()) {
            message += "Sku ($index) -> $prodDetails"
        }

        // Only the product whose id equals PREMIUM_SKU_NAME_IN_APP is cached; if none is present,
        // PremiumInfo.inAppProductDetails keeps its old value.
        productDetails.find {
            it.productId == PremiumInfo.PREMIUM_SKU_NAME_IN_APP
        }?.let {
            PremiumInfo.inAppProductDetails = it
        }

        AppLogger.d(this, LogCategory.BILLING, message)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: MutableList<Purchase>?) {
        // The result may be null here, in which case the log shows null for both values.
        val responseCode = billingResult?.responseCode
        val debugMessage = billingResult?.debugMessage

        var message =
            "Billing purchases updated\nBilling result: $responseCode - $debugMessage\n"
        purchases?.let {
            for ((index, purchase) in purchases.withIndex()) {
                message += "Purchase ($index) -> $purchase\n"
            }
        }
        AppLogger.d(this, LogCategory.BILLING, message)
    }

    override fun onPurchasesQueried(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage

        var message = "In app purchase ready:\nBilling result: $responseCode - $debugMessage\n"
        message += "Purchases size: ${purchases?.size}\n"
        purchases?.let {
            for ((index, purchase) in purchases.withIndex()) {
                message += "Purchase ($index) -> $purchase\n"
            }
        }
        AppLogger.d(this, LogCategory.BILLING, message)

        // The premium check runs on every purchase query, after the log is written.
        checkPremiumFromPurchases(billingResult, purchases)
    }

    object PremiumProductFilter : (String) -> Boolean {
        override fun invoke(purchaseSku: String): Boolean {
            return purchaseSku == PremiumInfo.PREMIUM_SKU_NAME_IN_APP
        }
    }

    private fun checkPremiumFromPurchases(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Once the user is premium, purchases are not examined again, so this path never removes
        // premium.
        if (userManager.isPremium()) {
            AppLogger.d(this, LogCategory.BILLING, "User already premium, no need to check")
            return
        }

        // Non-OK results are ignored, and only the first purchase matching the filter is checked;
        // a pending premium purchase leaves the user non-premium until a later query finds it
        // PURCHASED.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            purchases?.firstOrNull { ArticleMatcher.matchesAny(it.products, PremiumProductFilter) }?.apply {
                if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                    AppLogger.d(this@BillingUpdateListener, LogCategory.BILLING, "User upgraded to Premium from Billing")
                    userManager.setPremium()
                    // Posted after setPremium, so subscribers that read the user state see
                    // premium.
                    EventBus.getDefault().post(PremiumActivated())
                }
            }
        }
    }

    override fun onPurchaseConsumed(billingResult: BillingResult, purchase: Purchase) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage

        var message =
            "Billing purchase consumed:\nBilling result: $responseCode - $debugMessage\n"
        message += "Purchase: $purchase"
        AppLogger.d(this, LogCategory.BILLING, message)
    }

    override fun onPurchaseAcknowledged(billingResult: BillingResult, purchase: Purchase) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage

        var message =
            "Billing purchase ack:\nBilling result: $responseCode - $debugMessage\n"
        message += "Purchase: $purchase"
        AppLogger.d(this, LogCategory.BILLING, message)

        // Only an OK acknowledgement stores the flag and cancels the worker; other results are
        // only logged.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            AppPreferences.getInstance().putBoolean("LJxQn8gTAyx02ctsSbdV", true)

            BillingWorker.cancelBilling(context)
        }
    }
}
