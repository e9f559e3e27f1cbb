/*
 * Animates a ScrollView back to its top-left corner rather than jumping there at once.
 */
package helpers

import android.widget.ScrollView

object ScrollUtils {
    fun scrollToTop(scrollView: ScrollView) {
        scrollView.smoothScrollTo(0, 0)
    }
}
