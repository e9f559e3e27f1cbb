/*
 * Links each font weight that FontSpan can apply to its font resource.
 */
package ui

import androidx.annotation.FontRes
import ro.lorrivik.scoala.R

enum class FontWeight(@FontRes val resId: Int) {
    LATO_BOLD(R.font.lato_bold),
    LATO_MEDIUM(R.font.lato_medium),
    LATO_BLACK(R.font.lato_black)
}
