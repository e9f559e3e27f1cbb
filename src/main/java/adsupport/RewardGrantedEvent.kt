package adsupport

/**
 * Posted on the default EventBus when a rewarded ad grants its reward; the screen that showed the
 * ad unlocks what the reward was for.
 */
class RewardGrantedEvent
