package state

/**
 * Posted on the default EventBus by ApplicationStateHandler each time the app comes to the
 * foreground or goes to the background.
 */
class AppStateChanged
