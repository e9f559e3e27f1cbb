/*
 * Adds the underline flag with a bitwise OR, keeping every other paint flag as it was.
 */
package ui

import android.graphics.Paint
import android.widget.TextView

/**
 * Shows the text as a link: underlined.
 */
fun TextView.underline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}
