package premium

/**
 * Posted on the EventBus once billing has made the user premium.
 */
class PremiumActivated
