package billing

/**
 * Used to define a INAPP product (not subscriptions)
 * @param isConsumable Is the product consumable or nonconsumable
 */
data class InAppProductDetail(
    val productId: String,
    /**
     * Is the product consumable or nonconsumable
     */
    val isConsumable: Boolean
)
