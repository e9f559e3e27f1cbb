/*
 * Singleton wrapper around a Play Billing client for in-app (non-subscription) products that
 * passes every result on to registered BillingListener objects. Callers must call init before
 * startConnection, because startConnection builds the client from application and the queries read
 * inAppProductDetails. After setup succeeds, control runs as a chain: the feature check sets
 * billingReady, then product details are queried, then purchases are queried, and each step does
 * nothing while billingReady is false. New purchases are split into ones to consume and ones to
 * acknowledge, then purchases are queried again. The last product details and purchases are cached
 * for the getters and for launchPurchaseFlow.
 */
package billing

import android.app.Activity
import android.app.Application
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CoroutineScope
import shop.PremiumInfo
import util.ArticleMatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

@Suppress("UnstableApiUsage")
class BillingManager : PurchasesUpdatedListener, CoroutineScope {

    companion object {
        val TAG: String = BillingManager::class.java.simpleName

        /**
         * One eagerly created instance, so every getInstance caller shares the same init data,
         * client, caches and listener set.
         */
        private val instance = BillingManager()

        fun getInstance(): BillingManager = instance
    }

    /**
     * Reading this before init, or billingClient before startConnection, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Application

    lateinit var inAppProductDetails: List<InAppProductDetail>

    lateinit var billingClient: BillingClient

    /**
     * Gates every client call below; it is set only in checkSubscriptionSupport and cleared on
     * disconnect, and startConnection returns early while it is true.
     */
    var billingReady = false
    /**
     * Counts disconnects since the last successful setup and is reset to 0 when setup returns OK.
     */
    var reconnectAttempts = 0

    private var purchases: List<Purchase>? = null
    private var productDetailsList: List<ProductDetails>? = null

    private val listeners = HashSet<BillingListener>()

    /**
     * Main-thread scope; the SupervisorJob keeps one failed child coroutine from cancelling its
     * siblings.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    fun init(application: Application, inAppSkuIds: List<InAppProductDetail>) {
        this.application = application
        this.inAppProductDetails = inAppSkuIds
    }

    private fun checkSubscriptionSupport() {
        // When not connected, billingReady keeps its old value and no query starts.
        if (billingClient.connectionState == BillingClient.ConnectionState.CONNECTED) {
            // "fff" is the product details feature
            billingReady =
                billingClient.isReady && billingClient.isFeatureSupported("fff").responseCode == BillingClient.BillingResponseCode.OK

            queryIfReady()
        }
    }

    private fun queryIfReady() {
        if (billingReady) {
            queryInAppProductDetails()
        }
    }

    /**
     * PLAY CONSOLE PRODUCTS
     */

    /**in apps
     */
    private fun queryInAppProductDetails() {
        if (billingReady) {
            // One query entry per configured product, all typed INAPP.
            val productDetailsList = inAppProductDetails.map {
                val itemQuery = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it.productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
                itemQuery
            }
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productDetailsList)
                .build()
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, this::onProductDetailsResponse)
        }
    }

    private fun onProductDetailsResponse(billingResult: BillingResult, prodDetailsList: MutableList<ProductDetails>) {
        // A failed response or an empty list leaves the cached productDetailsList unchanged,
        // notifies no one and skips the purchase query.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && prodDetailsList.isNotEmpty()) {
            productDetailsList = prodDetailsList
            notifyProductDetailsUpdated(prodDetailsList)

            queryPurchases()
        }
    }

    object PremiumSkuFilter : (String) -> Boolean {
        override fun invoke(purchaseSku: String): Boolean {
            return purchaseSku == PremiumInfo.PREMIUM_SKU_NAME_IN_APP
        }
    }

    class ProductIdMatcher(private val productDetail: InAppProductDetail) : (String) -> Boolean {
        override fun invoke(purchaseSku: String): Boolean {
            return purchaseSku == productDetail.productId
        }
    }

    private fun queryPurchases() {
        if (billingReady) {
            val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
                .build()
            billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
                onPurchasesQueried(billingResult, purchases)
            }
        }
    }

    fun onPurchasesQueried(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        // Replaces the cache with a read-only copy, whatever the result code.
        this.purchases = purchases.toList()

        // Only the first purchase matching the premium filter is passed on; acknowledgePurchase
        // itself skips it if it is already acknowledged or not PURCHASED.
        purchases.firstOrNull { ArticleMatcher.matchesAny(it.products, PremiumSkuFilter) }?.let {
            acknowledgePurchase(it)
        }

        notifyPurchasesQueried(billingResult, purchases)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // A set, so a purchase that appears twice (by equals) is consumed or acknowledged only
        // once.
        val handledPurchases = HashSet<Purchase>()
        purchases?.let {
            for (purchase in it) {
                // Pending and other non-PURCHASED purchases are neither consumed nor acknowledged
                // here.
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    handledPurchases += purchase
                }
            }

            // The first list gets purchases for which isPremiumPurchase is true; the second gets
            // the rest, including purchases that match no configured product.
            val (consumables, nonConsumables) = handledPurchases.partition {
                isPremiumPurchase(it)
            }

            for (purchase in consumables) {
                consumePurchase(purchase)
            }

            for (purchase in nonConsumables) {
                acknowledgePurchase(purchase)
            }
        }

        // Listeners get the raw list, pending purchases included, and are notified even when it is
        // null.
        notifyPurchasesUpdated(billingResult, purchases)

        // Re-querying refreshes the cached purchases and acknowledges the premium purchase if
        // needed.
        queryPurchases()
    }

    private fun acknowledgePurchase(purchase: Purchase) {
        if (billingReady) {
            if (!purchase.isAcknowledged && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                    onAcknowledgeResult(billingResult, purchase)
                }
            }
        }
    }

    private fun onAcknowledgeResult(billingResult: BillingResult, purchase: Purchase) {
        notifyAcknowledged(billingResult, purchase)
    }

    private fun consumePurchase(purchase: Purchase) {
        if (billingReady) {
            // Unlike acknowledgement, consumption does not check isAcknowledged.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                val consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                billingClient.consumeAsync(consumeParams) { billingResult, purchaseToken ->
                    onConsumeResult(billingResult, purchase, purchaseToken)
                }
            }
        }
    }

    private fun onConsumeResult(billingResult: BillingResult, purchase: Purchase, purchaseToken: String) {
        notifyConsumed(billingResult, purchase)
    }

    fun isPremiumPurchase(purchase: Purchase): Boolean {
        // True only when the first configured detail whose productId matches one of the purchase's
        // products is consumable; with details [("a", true), ("b", false)] and purchase products
        // ["b"], "b" matches and the result is false.
        val inAppDetail = inAppProductDetails.firstOrNull {
            ArticleMatcher.matchesAny(purchase.products, ProductIdMatcher(it))
        }
        return inAppDetail != null && inAppDetail.isConsumable
    }

    fun getProductDetailsList(): List<ProductDetails>? {
        return productDetailsList
    }

    private fun findProductDetails(productId: String): ProductDetails? {
        // If the list held the same productId twice, the later entry wins.
        return productDetailsList?.findLast {
            it.productId == productId
        }
    }

    fun getPurchases(): List<Purchase>? {
        return purchases
    }

    /**
     * LAUNCH PURCHASES
     */
    fun launchPurchaseFlow(activity: Activity, productId: String) {
        // Does nothing, silently, when billing isn't ready, no details are loaded yet, or the
        // productId isn't among them.
        if (billingReady && !productDetailsList.isNullOrEmpty()) {
            val productDetails = findProductDetails(productId)
            if (productDetails != null) {
                val productDetailsParamsList = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
                )
                val billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
                    .build()
                // Launch the billing flow
                billingClient.launchBillingFlow(activity, billingFlowParams)
            }
        }
    }

    /**
     * LISTENERS
     */

    fun addListener(billingListener: BillingListener) {
        // Held in a HashSet, so registering the same listener twice keeps one entry, and
        // notification order is not defined.
        listeners += billingListener
    }

    fun removeListener(billingListener: BillingListener) {
        listeners -= billingListener
    }

    private fun notifyProductDetailsUpdated(productDetails: MutableList<ProductDetails>) {
        listeners.forEach { it.onProductDetailsUpdated(productDetails) }
    }

    private fun notifyPurchasesUpdated(billingResult: BillingResult?, purchases: MutableList<Purchase>?) {
        listeners.forEach { it.onPurchasesUpdated(billingResult, purchases) }
    }

    private fun notifyPurchasesQueried(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        listeners.forEach { it.onPurchasesQueried(billingResult, purchases) }
    }

    private fun notifyAcknowledged(billingResult: BillingResult, purchase: Purchase) {
        listeners.forEach { it.onPurchaseAcknowledged(billingResult, purchase) }
    }

    private fun notifyConsumed(billingResult: BillingResult, purchase: Purchase) {
        listeners.forEach { it.onPurchaseConsumed(billingResult, purchase) }
    }

    fun startConnection() {
        // When not ready, each call builds a new client and replaces the previous one.
        if (billingReady) {
            return
        }

        billingClient = BillingClient
            .newBuilder(application)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    reconnectAttempts = 0
                    checkSubscriptionSupport()
                }
            }

            override fun onBillingServiceDisconnected() {
                billingReady = false
                // Post-increment: disconnects seen with 0, 1 and 2 prior attempts reconnect, so
                // there are at most three retries before a successful setup resets the count.
                if (reconnectAttempts++ < 3) {
                    startConnection()
                }
            }
        })
    }
}
