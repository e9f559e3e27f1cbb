/*
 * Small org.json helpers for walking an array as objects and for reading a string or array as
 * Kotlin null instead of a default.
 */
package app.json

import org.json.JSONArray
import org.json.JSONObject

/**
 * Calls callback with each element of the array, which must all be objects.
 */
fun JSONArray.forEachObject(callback: (JSONObject) -> Unit) {
    for (index in 0 until length()) {
        // getJSONObject throws JSONException for an element that is not an object, which stops the
        // loop partway through.
        callback(getJSONObject(index))
    }
}

/**
 * The string under name, or null when the key is absent or holds JSON null (optString would give
 * "" or "null").
 */
fun JSONObject.optStringOrNull(name: String): String? =
    if (isNull(name)) null else getString(name)

/**
 * The array under name, or null when the key is absent or holds JSON null.
 */
fun JSONObject.getJsonArrayOrNull(name: String): JSONArray? =
    if (isNull(name)) null else getJSONArray(name)
