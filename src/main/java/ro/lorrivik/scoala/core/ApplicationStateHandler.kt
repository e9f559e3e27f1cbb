/*
 * Tracks whether the app process is in the foreground by observing process lifecycle events.
 * ON_START marks it foreground, ON_STOP marks it background, and other events are ignored. Each
 * transition posts an AppStateChanged event on the default EventBus, and going to the background
 * flushes analytics first.
 */
package ro.lorrivik.scoala.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import state.AppStateChanged
import app.analytics.AnalyticsTracker
import org.greenrobot.eventbus.EventBus

class ApplicationStateHandler (val analytics: AnalyticsTracker) : LifecycleEventObserver {
    /**
     * Starts false and changes only through the two handlers below.
     */
    var isForeground: Boolean = false
        private set

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> onAppForegrounded()
            Lifecycle.Event.ON_STOP -> onAppBackgrounded()
            else -> {}
        }
    }

    fun onAppBackgrounded() {
        isForeground = false

        analytics.flush()

        EventBus.getDefault().post(AppStateChanged())
    }

    fun onAppForegrounded() {
        isForeground = true

        EventBus.getDefault().post(AppStateChanged())
    }
}
