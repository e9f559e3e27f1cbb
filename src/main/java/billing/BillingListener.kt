/*
 * Callbacks for the Play Billing events that BillingManager forwards: product details, purchase
 * updates and queries, and the results of acknowledging or consuming a purchase. Only
 * onPurchasesUpdated allows a null BillingResult, and the purchase list may be null in both
 * purchase callbacks.
 */
package billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * Receives what BillingManager hears from billing; register with BillingManager.addListener.
 */
interface BillingListener {

    fun onProductDetailsUpdated(productDetails: MutableList<ProductDetails>)

    fun onPurchasesUpdated(billingResult: BillingResult?, purchases: MutableList<Purchase>?)

    fun onPurchasesQueried(billingResult: BillingResult, purchases: MutableList<Purchase>?)

    fun onPurchaseAcknowledged(billingResult: BillingResult, purchase: Purchase)

    fun onPurchaseConsumed(billingResult: BillingResult, purchase: Purchase)
}
