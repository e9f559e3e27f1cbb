/*
 * Both methods only switch visibility. GONE takes the bar out of layout, unlike INVISIBLE, so it
 * also gives up its space until reset makes it VISIBLE again.
 */
package ro.lorrivik.scoala.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

/**
 * The learning pager's progress indicator: stop() takes it off screen while the page is scrolled
 * down, reset() brings it back.
 */
class ProgressIndicator(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {

    fun reset() {
        visibility = View.VISIBLE
    }

    fun stop() {
        visibility = View.GONE
    }
}
