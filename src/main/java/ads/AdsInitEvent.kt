package ads

/**
 * Posted on the default EventBus once MobileAds has initialised; the ad managers load on it.
 */
class AdsInitEvent
