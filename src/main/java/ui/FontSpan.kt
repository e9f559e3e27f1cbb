/*
 * Applies the font both when text is measured and when it is drawn, so the measured widths match
 * what is painted. The font is loaded once, on first use; if getFont returns null, the paint keeps
 * its current typeface.
 */
package ui

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import androidx.core.content.res.ResourcesCompat
import ro.lorrivik.scoala.core.App

/**
 * Draws the spanned text in the font of weight.
 */
class FontSpan(private val weight: FontWeight) : MetricAffectingSpan() {

    private val typeface: Typeface? by lazy { ResourcesCompat.getFont(App.instance, weight.resId) }

    override fun updateDrawState(paint: TextPaint) {
        applyFont(paint)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyFont(paint)
    }

    private fun applyFont(paint: TextPaint) {
        typeface?.let { paint.typeface = it }
    }
}
