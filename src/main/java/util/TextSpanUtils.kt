/*
 * Finds part inside full with a plain indexOf and marks that range on spannable with each given
 * span. A null or empty part sets nothing.
 */
package util

import android.text.Spannable
import android.text.Spanned

/**
 * Sets every span over the first place where part occurs in full; nothing is set when part is not
 * found. full must be the text of spannable.
 */
fun applySpan(spannable: Spannable, full: String, part: String?, vararg spans: Any) {
    if (part.isNullOrEmpty()) return
    val start = full.indexOf(part)
    if (start < 0) return
    for (span in spans) {
        // Example: full "go to go" with part "go" gives start 0 and end 2, so only the first "go"
        // is marked. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge unstyled.
        spannable.setSpan(span, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
