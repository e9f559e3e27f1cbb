/*
 * Wraps the default EventBus so that register and unregister first check isRegistered. EventBus
 * itself throws when the same subscriber registers twice.
 */
package app.util

import org.greenrobot.eventbus.EventBus

/**
 * Registering twice or unregistering something not registered does nothing.
 */
object EventBusHelper {

    fun register(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber)
        }
    }
}
