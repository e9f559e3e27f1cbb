package premium

import analytics.AnalyticsTracker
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
import livedata.SingleLiveEvent
import logging.LogCategory
import app.network.NetworkUtils
import org.greenrobot.eventbus.EventBus
import product.PremiumInfo
import ro.lorrivik.scoala.R
import storage.appPreferences
import tracking.JsonBuilder
import user.PremiumStatus
import user.UserSession
import util.Logger
import util.anyMatches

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
    var referrer: String?

    init {
        referrer = intent?.extras?.getString("referrer", null)
        analytics.trackEvent(
            "PremiumDetails",
            JsonBuilder.params(
                this,
                "referrer" to (referrer ?: "unknown")
            )
        )
        BillingManager.getInstance().addListener(this)
        premiumLiveData.value = findPremiumProduct(
            BillingManager.getInstance().productDetailsList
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
    override fun onProductDetailsResponse(productDetails: List<ProductDetails>) {
        premiumLiveData.setValue(findPremiumProduct(productDetails))
    }

    private fun findPremiumProduct(list: List<ProductDetails>?): ProductDetails? {
        if (list != null) {
            for (productDetails in list) {
                if (productDetails.productId == PremiumInfo.getProductId()) return productDetails
            }
        }
        return null
    }

    override fun onPurchasesUpdated(billingResult: BillingResult?, list: List<Purchase>?) {
        if (billingResult != null) {
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    val purchase: Purchase? = list?.firstOrNull { candidate ->
                        candidate.products.anyMatches { product -> product == PremiumInfo.getProductId() }
                    }
                    if (purchase != null) {
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            trackDaysSinceFirstOpen()
                            onPremiumActivated("instant purchase")
                        } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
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
                BillingClient.BillingResponseCode.USER_CANCELED -> {}
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    val foundPurchase: Purchase? = BillingManager.getInstance().getPurchases()?.firstOrNull { candidate ->
                        candidate.products.anyMatches { product -> product == PremiumInfo.getProductId() }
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

    override fun onPurchasesQueried(billingResult: BillingResult, list: List<Purchase>?) {}
    override fun onAcknowledgeResult(billingResult: BillingResult, purchase: Purchase) {}
    override fun onConsumeResult(billingResult: BillingResult, purchase: Purchase) {}

    fun trackDaysSinceFirstOpen() {
        val firstOpen = appPreferences().getLong("eqoQqRc5LfYxFwCEng2f", 0L)
        if (firstOpen != 0L) {
            val diffInMillis = Calendar.getInstance().timeInMillis - firstOpen
            if (diffInMillis > 0) {
                val diffInDays = TimeUnit.MILLISECONDS.toDays(diffInMillis)
                if (diffInDays >= 0) {
                    analytics.track("UpgradeDaysDiff", diffInDays.toInt())
                }
            }
        }
        identifyUseCase.identify()
    }

    fun onPremiumActivated(tag: String?) {
        Logger.d(this, LogCategory.BILLING, "Premium activated, source: " + tag)
        userManager.setPremium()
        EventBus.getDefault().post(PremiumActivatedEvent())
        showToast(R.string.you_become_premium_member)
        startActivity(Bundle())
    }

    fun showError(message: String?) {
        onPurchaseShowDialog.setValue(DialogData(DialogType.ERROR, message))
    }

    //endregion
    //region ==================== Other Premium Billing Methods ====================
    fun onUpgradeClicked() {
        if (!NetworkUtils.isOnline(applicationContext)) {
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
        appPreferences().putLong("DGIb2UQ21qlQiCofm7rs", System.currentTimeMillis())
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
        BillingManager.getInstance().removeListener(this)
    }

    companion object {
        private val TAG = PremiumViewModel::class.java.simpleName
    }
}
