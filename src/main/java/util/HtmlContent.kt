package util

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * The string read as HTML (legacy mode: block elements are separated by blank lines).
 */
fun String.getHtmlContent(): Spanned? = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
