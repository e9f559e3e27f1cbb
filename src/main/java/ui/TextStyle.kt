package ui

import android.graphics.Paint
import android.widget.TextView

/**
 * Shows the text as a link: underlined.
 */
fun TextView.applyStyle() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}
