/*
 * Turns named values into one JSONObject of event properties, in argument order; a later pair
 * whose key is already present replaces the earlier value.
 */
package json

import org.json.JSONObject

/**
 * Builds the properties of an analytics event from key/value pairs.
 */
object JsonBuilder {

    /**
     * caller is the object that sends the event; it is not part of the result. A pair with a null
     * value leaves its key out.
     */
    fun build(caller: Any, vararg pairs: Pair<String, Any?>): JSONObject {
        val json = JSONObject()
        for ((key, value) in pairs) {
            json.put(key, value)
        }
        return json
    }
}
