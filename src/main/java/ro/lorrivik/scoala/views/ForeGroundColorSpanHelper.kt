package ro.lorrivik.scoala.views

import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import ro.lorrivik.scoala.core.App

/**
 * A ForegroundColorSpan in the color of a color resource.
 */
class ForeGroundColorSpanHelper(@ColorRes colorRes: Int) :
    ForegroundColorSpan(ContextCompat.getColor(App.instance, colorRes))
