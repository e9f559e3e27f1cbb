package adevents

/**
 * Posted on the default EventBus when a rewarded ad has loaded; a waiting screen stops its progress.
 */
class RewardedAdLoadedEvent
