/*
 * Forwards app events and user identity to an injected analytics client. Every event goes through
 * track(key, properties), which logs it when logging is on and sends it only when
 * DebugFlags.isEnabled() is true. The string and int helpers wrap a non-null value as a "value"
 * property. identify sends people properties only under the same flag, and only when a people
 * handle exists and the map is non-empty.
 */
package app.analytics

import android.util.Log
import app.core.DebugFlags
import c6.Analytics
import o6.propertiesOf
import o6.withValue
import org.json.JSONObject

class AnalyticsTracker(private val analytics: Analytics) : n6.AnalyticsTracker {

    override fun identify(userId: String, properties: Map<String, Any?>) {
        if (DebugFlags.isEnabled()) {
            analytics.identify(userId)
            val people = analytics.getPeople()
            if (people != null && properties.isNotEmpty()) {
                val json = JSONObject()
                for ((key, value) in properties) {
                    json.put(key, value)
                }
                people.set(json)
            }
        }
    }

    override fun track(key: String) {
        trackString(key, null)
    }

    fun trackString(key: String, value: String?) {
        // A null value falls through the elvis to track(key, null), so the event is still sent,
        // just without properties.
        value?.let {
            withValue(value) {
                track(key, propertiesOf("value" to it))
            }
        } ?: track(key, null)
    }

    override fun trackInt(key: String, value: Int?) {
        value?.let {
            track(key, propertiesOf("value" to value))
        } ?: track(key, null)
    }

    override fun track(key: String, properties: JSONObject?) {
        if (DebugFlags.isLogEnabled()) {
            Log.d("CH-ANALYTICS", "key=$key, properties=$properties")
        }

        if (DebugFlags.isEnabled()) {
            analytics.track(key, properties)
        }
    }

    override fun flush() {
        analytics.flush()
    }

    override fun getSessionId(): String {
        return analytics.getDistinctId()
    }
}
