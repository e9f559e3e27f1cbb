/*
 * ViewPager2 calls transformPage for each page with its offset from the centre, which is 0 when
 * the page is centred and ±1 when it is one page width away.
 */
package app.core

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * The page leaving to the left slides out as usual; the page leaving to the right stays in place,
 * fading and shrinking to MIN_SCALE behind the incoming one.
 */
class DepthPageTransformer : ViewPager2.PageTransformer {

    companion object {
        private const val MIN_SCALE = 0.75f
    }

    override fun transformPage(page: View, position: Float) {
        when {
            position < -1f || position > 1f -> page.alpha = 0f
            position <= 0f -> {
                page.alpha = 1f
                page.translationX = 0f
                page.translationZ = 0f
                page.scaleX = 1f
                page.scaleY = 1f
            }
            else -> {
                page.alpha = 1f - position
                // Cancels the pager's own slide so the page holds still, while translationZ -1
                // keeps it under the incoming page.
                page.translationX = page.width * -position
                page.translationZ = -1f
                // For example, position 0.5 gives scale 0.75 + 0.25 × 0.5 = 0.875 and alpha 0.5.
                val scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - abs(position))
                page.scaleX = scale
                page.scaleY = scale
            }
        }
    }
}
