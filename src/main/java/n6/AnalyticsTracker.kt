/*
 * identify ties later events to a user id; UserSession passes getSessionId's value to identify as
 * that id, along with the premium flag.
 */
package n6

import org.json.JSONObject

/**
 * Sends analytics events. The one implementation is app.analytics.AnalyticsTracker.
 */
interface AnalyticsTracker {

    fun identify(userId: String, properties: Map<String, Any?>)

    fun track(key: String)

    fun track(key: String, properties: JSONObject?)

    fun trackInt(key: String, value: Int?)

    fun flush()

    fun getSessionId(): String
}
