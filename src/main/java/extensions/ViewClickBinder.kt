/*
 * Click helpers for views. bindClick and bindClickWithDelay put a listener behind the shared
 * ClickThrottle instance, so one throttle state covers every bound view. clearClick removes any
 * listener.
 */
package extensions

import android.view.View
import app.core.ClickThrottle

/**
 * Clicks pass through the shared ClickThrottle, so a click on any bound view within 250 ms of the
 * last accepted one is dropped.
 */
fun View.bindClick(listener: View.OnClickListener) {
    setOnClickListener { view ->
        if (ClickThrottle.getInstance().allowClick()) listener.onClick(view)
    }
}

/**
 * As bindClick, with intervalMs in place of the 250 ms.
 */
fun View.bindClickWithDelay(intervalMs: Long, listener: View.OnClickListener) {
    setOnClickListener { view ->
        if (ClickThrottle.getInstance().tryClick(intervalMs)) listener.onClick(view)
    }
}

fun View.clearClick() {
    // This also drops the throttled wrapper, which is the view's only click listener.
    setOnClickListener(null)
}
