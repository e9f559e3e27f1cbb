/*
 * Drives the premium purchase screen. On creation it logs the referrer, subscribes to the
 * BillingManager singleton, and publishes the premium in-app product through premiumLiveData,
 * refreshing it whenever product details change. An upgrade click, when online and with a known
 * product, emits that product on launchPurchaseFlow so the screen can start billing. Results come
 * back through onPurchasesUpdated, which either activates premium and finishes, or emits a message
 * or error on onPurchaseShowDialog. The listener registered in init is removed in onCleared.
 */
package premium

import app.analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import base.ActivityDialogViewModel
import billing.BillingListener
import billing.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import dialog.DialogData
import dialog.DialogType
import java.util.Calendar
import java.util.concurrent.TimeUnit
import app.di3.SingleLiveEvent
import app.log.LogCategory
import app.network.NetworkUtils
import org.greenrobot.eventbus.EventBus
import shop.PremiumInfo
import ro.lorrivik.scoala.R
import prefs.AppPreferences
import json.JsonBuilder
import user.PremiumStatus
import user.UserSession
import utils.AppLogger as Logger
import util.ArticleMatcher

class PremiumViewModel(
private val premiumLiveData: MutableLiveData<ProductDetails?> = MutableLiveData(),
private val launchPurchaseFlow: SingleLiveEvent<ProductDetails?> = SingleLiveEvent(),
private val onPurchaseShowDialog: SingleLiveEvent<DialogData?> = SingleLiveEvent(),
private val analytics: AnalyticsTracker,
private val identifyUseCase: UserSession,
private val userManager: PremiumStatus,
intent: Intent?
) :
ActivityDialogViewModel(), BillingListener {
    /**
     * Holds the "referrer" extra of the launching Intent; it is null when the Intent or the extra
     * is missing, and analytics then records "unknown".
     */
    var referrer: String?

    init {
        referrer = intent?.extras?.getString("referrer", null)
        analytics.track(
            "PremiumDetails",
            JsonBuilder.build(
                this,
                "referrer" to (referrer ?: "unknown")
            )
        )
        // Registering before reading the cached product list means details that arrive later still
        // reach onProductDetailsUpdated; it must be paired with removeListener in onCleared.
        BillingManager.getInstance().addListener(this)
        // Starts as null when BillingManager has no details yet, or none for the premium SKU;
        // until an update fills it, an upgrade click does nothing.
        premiumLiveData.value = findPremiumProduct(
            BillingManager.getInstance().getProductDetailsList()
        )
        Logger.d(this, LogCategory.LIFECYCLE, "Premium VM - onCreate()")
    }

    //region ==================== Getters ====================
    fun getLaunchPurchaseFlow(): SingleLiveEvent<ProductDetails?> {
        return launchPurchaseFlow
    }

    fun getOnPurchaseShowDialog(): SingleLiveEvent<DialogData?> {
        return onPurchaseShowDialog
    }

    fun getPremiumLiveData(): MutableLiveData<ProductDetails?> {
        return premiumLiveData
    }

    //endregion
    //region ==================== Implemented Premium Billing Methods ====================
    override fun onProductDetailsUpdated(productDetails: MutableList<ProductDetails>) {
        // Every product update re-runs the search, so the value can turn back to null if a later
        // list lacks the premium product; LiveData.setValue must run on the main thread.
        premiumLiveData.setValue(findPremiumProduct(productDetails))
    }

    /**
     * Linear scan that returns the first entry whose productId equals the premium in-app SKU, and
     * null for a null list, an empty list or no match.
     */
    private fun findPremiumProduct(list: List<ProductDetails>?): ProductDetails? {
        if (list != null) {
            for (productDetails in list) {
                if (productDetails.productId == PremiumInfo.PREMIUM_SKU_NAME_IN_APP) return productDetails
            }
        }
        return null
    }

    /**
     * A null result shows an error. OK inspects the callback's purchases, USER_CANCELED is silent,
     * ITEM_ALREADY_OWNED inspects BillingManager's stored purchases, and any other code shows its
     * number, e.g. "Failure #3".
     */
    override fun onPurchasesUpdated(billingResult: BillingResult?, list: MutableList<Purchase>?) {
        if (billingResult != null) {
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // Picks the first purchase whose products include the premium SKU; a null list
                    // gives null and leads to the "Can't identify" error.
                    val purchase: Purchase? = list?.firstOrNull { candidate ->
                        ArticleMatcher.matchesAny(candidate.products) { product -> product == PremiumInfo.PREMIUM_SKU_NAME_IN_APP }
                    }
                    if (purchase != null) {
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            // Only this fresh-purchase path reports days since first open and
                            // calls identify.
                            trackDaysSinceFirstOpen()
                            onPremiumActivated("instant purchase")
                        } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                            // A pending payment stores the current time and shows the pending
                            // message, but premium is not granted yet.
                            saveLastPurchaseTime()
                            onPurchaseShowDialog.setValue(
                                DialogData(
                                    DialogType.MESSAGE,
                                    messageRes = R.string.payment_pending
                                )
                            )
                        } else {
                            showError("Purchase state is: " + purchase.purchaseState)
                        }
                    } else {
                        showError("Can't identify premium purchase")
                    }
                }
                // Cancelling the billing sheet shows no dialog and leaves the screen open.
                BillingClient.BillingResponseCode.USER_CANCELED -> {}
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    // Looks in BillingManager's purchase list rather than the callback list to
                    // find the existing premium purchase.
                    val foundPurchase: Purchase? = BillingManager.getInstance().getPurchases()?.firstOrNull { candidate ->
                        ArticleMatcher.matchesAny(candidate.products) { product -> product == PremiumInfo.PREMIUM_SKU_NAME_IN_APP }
                    }
                    if (foundPurchase != null) {
                        if (foundPurchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            onPremiumActivated("item already owned and purchased")
                        } else if (foundPurchase.purchaseState == Purchase.PurchaseState.PENDING) {
                            saveLastPurchaseTime()
                            showPaymentPendingMessage()
                        } else {
                            showError("Item owned, however state is: " + foundPurchase.purchaseState)
                        }
                    } else {
                        showError("Failure, item owned, no purchase")
                    }
                }
                else -> {
                    showError("Failure #" + billingResult.responseCode)
                }
            }
        } else {
            showError("Billing response null")
        }
    }

    override fun onPurchasesQueried(billingResult: BillingResult, list: MutableList<Purchase>?) {}
    override fun onPurchaseAcknowledged(billingResult: BillingResult, purchase: Purchase) {}
    override fun onPurchaseConsumed(billingResult: BillingResult, purchase: Purchase) {}

    fun trackDaysSinceFirstOpen() {
        // A stored value of 0, the default when the key was never written, means no first-open
        // time, so nothing is tracked, though identify still runs below.
        val firstOpen = AppPreferences.getInstance().getLong("eqoQqRc5LfYxFwCEng2f", 0L)
        if (firstOpen != 0L) {
            // Example: a first open 3 days and 5 hours earlier gives 277,200,000 ms, which toDays
            // truncates to 3; a first-open time in the future gives a negative difference and is
            // skipped.
            val diffInMillis = Calendar.getInstance().timeInMillis - firstOpen
            if (diffInMillis > 0) {
                val diffInDays = TimeUnit.MILLISECONDS.toDays(diffInMillis)
                if (diffInDays >= 0) {
                    analytics.trackInt("UpgradeDaysDiff", diffInDays.toInt())
                }
            }
        }
        identifyUseCase.identify()
    }

    /**
     * Order: log the source tag, mark the user premium, post PremiumActivated on the default
     * EventBus, show a toast, then finishWithResult with an empty Bundle.
     */
    fun onPremiumActivated(tag: String?) {
        Logger.d(this, LogCategory.BILLING, "Premium activated, source: " + tag)
        userManager.setPremium()
        EventBus.getDefault().post(PremiumActivated())
        showToast(R.string.you_become_premium_member)
        finishWithResult(Bundle())
    }

    fun showError(message: String?) {
        onPurchaseShowDialog.setValue(DialogData(DialogType.ERROR, message))
    }

    //endregion
    //region ==================== Other Premium Billing Methods ====================
    fun onUpgradeClicked() {
        // When offline, a dialog asks for a connection and no purchase flow starts.
        if (!NetworkUtils.isOnline(getApplication())) {
            showDialog(R.string.no_internet_connection, R.string.please_connect_to_the_internet_and_try_again)
            return
        }
        val productDetails: ProductDetails? = premiumLiveData.getValue()
        if (productDetails != null) {
            Logger.d(this, LogCategory.BILLING, "Premium upgrade - click")
            launchPurchaseFlow.setValue(productDetails)
        }
    }

    fun saveLastPurchaseTime() {
        AppPreferences.getInstance().putLong("DGIb2UQ21qlQiCofm7rs", System.currentTimeMillis())
    }

    fun showPaymentPendingMessage() {
        onPurchaseShowDialog.setValue(
            DialogData(
                DialogType.MESSAGE,
                messageRes = R.string.payment_pending
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Without this, the BillingManager singleton would keep holding and calling a cleared view
        // model.
        BillingManager.getInstance().removeListener(this)
    }

    companion object {
        private val TAG = PremiumViewModel::class.java.simpleName
    }
}
