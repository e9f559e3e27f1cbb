/*
 * Builds and shows a dialog telling the user the favorites limit is reached, with premium and
 * cancel actions reported to a FavoriteLimitListener. show() needs a non-null context, sends a
 * "FavoriteLimitDialog" tracking event, then builds the custom view through createView. createView
 * fills in the description with DebugFlags.maxFavorites() and styles the price line. release()
 * clears both the context and the listener.
 */
package app.favorite

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.core.DebugFlags
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import shop.PremiumInfo
import n6.AnalyticsTracker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.views.ForeGroundColorSpanHelper
import ui.FontSpan
import ui.FontWeight
import extensions.bindClick
import util.applySpan

class FavoriteLimitDialogHelper(
    private var context: Context?,
    private var listener: FavoriteLimitListener?
): KoinComponent {
    private val analytics by inject<AnalyticsTracker>()

    /**
     * The limit count is formatted into the string resource. Both click handlers read the listener
     * when clicked, so clicks after release() do nothing.
     */
    private fun bindDescription(view: View, con: Context) {
        val text = con.resources.getString(
            R.string.favorite_limit_text,
            DebugFlags.maxFavorites()
        )
        view.findViewById<TextView>(R.id.tv_description).text = text
        view.findViewById<View>(R.id.btn_see_premium).bindClick {
            listener?.onPremiumClick()
        }
        view.findViewById<View>(R.id.tv_cancel).bindClick {
            listener?.onCancel()
        }
    }

    fun bindPaymentInfo(root: View, con: Context) {
        val paymentInfoView = root.findViewById<TextView>(R.id.tv_payment_info)
        val res = con.resources
        val currency = PremiumInfo.currency()
        val price = PremiumInfo.formattedPrice()
        val baseString = res.getString(
            R.string.txt_payment_info,
            price
        )
        val spannable = SpannableStringBuilder(baseString)
        val bold =
            FontSpan(
                FontWeight.LATO_BOLD
            )
        // The price is formatted into baseString, so that part gets the main text color and
        // bold.
        applySpan(
            spannable,
            baseString,
            price,
            ForeGroundColorSpanHelper(
                R.color.text_color_main
            ),
            bold
        )
        // The currency is shown at 0.8 of the surrounding text size.
        applySpan(
            spannable,
            baseString,
            currency,
            RelativeSizeSpan(
                0.8f
            )
        )
        paymentInfoView.text = spannable
    }

    fun createView(con: Context): View {
        val root = LayoutInflater.from(con).inflate(R.layout.dialog_favorite_limit, null, false)
        bindDescription(root, con)
        bindPaymentInfo(root, con)
        return root
    }

    fun show(): MaterialDialog? {
        // Returns null without tracking when no context was given or release() has already cleared
        // it.
        val ctx = context ?: return null
        analytics.track("FavoriteLimitDialog")
        val dialogBuilder = MaterialDialog(
            ctx
        )
        dialogBuilder.customView(
            null,
            createView(ctx),
            true,
            true,
            false,
            true
        )
        dialogBuilder.show()
        // The returned dialog is already showing; callers can keep it to dismiss it later.
        return dialogBuilder
    }

    fun release() {
        context = null
        listener = null
    }
}
