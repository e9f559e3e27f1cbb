/*
 * Resolves drawable names to resource ids, and turns HTML with img tags into styled text whose
 * images come from those drawables. resolveImages hands each img source to imageGetter, which
 * looks the name up with resolve and loads the drawable from the application context. It also
 * capitalises and shortens strings.
 */
package util

import android.content.Context
import android.text.Html
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import ro.lorrivik.scoala.core.App

object ImageResolver {

    /**
     * The drawable named name, or null when there is none.
     */
    fun resolve(name: String, context: Context): Int? {
        // getIdentifier returns 0 when no resource matches, and resolve turns that into null.
        val resId = context.resources.getIdentifier(name, "drawable", context.packageName)
        return if (resId != 0) resId else null
    }

    /**
     * HTML to styled text; each <img src="name"> shows the drawable of that name.
     */
    fun resolveImages(html: String): CharSequence =
        HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null)

    private val imageGetter = Html.ImageGetter { source ->
        val context = App.instance
        source?.let { resolve(it, context) }
            ?.let { ContextCompat.getDrawable(context, it) }
            ?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
    }

    /**
     * The first letter in upper case; null and empty come back unchanged.
     */
    fun formatName(name: String?): String? {
        if (name.isNullOrEmpty()) return name
        val first = name[0]
        // Example: "ana" becomes "Ana". "Ana" comes back unchanged, and so does "1a", because
        // toUpperCase leaves a digit as it is.
        return if (Character.isUpperCase(first)) name else Character.toUpperCase(first) + name.substring(1)
    }

    /**
     * At most maxLength characters, cut at the end.
     */
    fun truncate(text: String, maxLength: Int): String? =
        if (text.length <= maxLength) text else text.substring(0, maxLength)
}
