/*
 * A process-wide holder that is not saved anywhere, so after a restart the texts stay empty until
 * billing reports the product again. Price and currency come from the one-time purchase offer, and
 * a product without such an offer also gives empty strings.
 */
package shop

import com.android.billingclient.api.ProductDetails

/**
 * The premium product: its id, and the texts shown about it, read from the product details that
 * billing reports. Until billing has reported them the texts are empty.
 */
object PremiumInfo {

    const val PREMIUM_SKU_NAME_IN_APP = "premium"

    // Set by BillingUpdateListener when billing reports the premium product.
    var inAppProductDetails: ProductDetails? = null

    val planName: String
        get() = inAppProductDetails?.name ?: ""

    fun formattedPrice(): String {
        return inAppProductDetails?.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
    }

    fun currency(): String {
        return inAppProductDetails?.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
    }
}
