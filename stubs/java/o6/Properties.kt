// Stand-in for the analytics SDK's property helpers (o6.*), used with c6.Analytics.
package o6

import org.json.JSONObject

fun propertiesOf(vararg pairs: Pair<String, Any?>): JSONObject {
    val json = JSONObject()
    for ((key, value) in pairs) {
        json.put(key, value)
    }
    return json
}

fun <T> withValue(value: T, block: (T) -> Unit) {
    block(value)
}
