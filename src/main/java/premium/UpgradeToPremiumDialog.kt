/*
 * Builds and shows an upgrade prompt with MaterialDialog. It inflates the custom layout, fills the
 * description and payment texts with styled spans, and binds two buttons that log a result event
 * and then call the PremiumDialogListener. The context and listener are kept only until release
 * clears them; after that, show returns null and clicks reach no listener.
 */
package premium

import app.analytics.AnalyticsTracker
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import shop.PremiumInfo
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.views.ForeGroundColorSpanHelper
import json.JsonBuilder
import ui.FontSpan
import ui.FontWeight
import extensions.bindClick
import util.applySpan

class UpgradeToPremiumDialog(private var context: Context?, private var listener: PremiumDialogListener?) : KoinComponent {
    val analytics: AnalyticsTracker by inject()

    private fun inflateView(context: Context): View {
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade_to_premium, null, false)
        setupButtons(v)
        return v
    }

    fun release() {
        context = null
        listener = null
    }

    /**
     * Returns null once released. Otherwise it logs the show event and displays a dialog that back
     * presses and outside taps cannot close; nothing in this class dismisses it, so dismissal
     * rests with whoever holds the returned dialog.
     */
    fun show(): MaterialDialog? {
        val context = this.context ?: return null
        val view = inflateView(context)
        analytics.track("UpgradeToPremiumChestionar")
        val dialog = MaterialDialog(context)
        dialog.customView(view = view, scrollable = true, noVerticalPadding = true, dialogWrapContent = true)
        dialog.cancelable(false)
        dialog.cancelOnTouchOutside(false)
        dialog.show()
        return dialog
    }

    private fun trackResult(result: String?) {
        analytics.track("UpgradeToPremiumChestionarResult", JsonBuilder.build(this, "result" to result))
    }

    private fun setupButtons(dialogView: View) {
        val context = this.context ?: return
        bindDescription(dialogView, context)
        bindPaymentInfo(dialogView, context)
        val btnSeePremium = dialogView.findViewById<View>(R.id.btn_see_premium)
        // Each button logs its result before calling the listener, so the event is recorded even
        // after release, when listener is null.
        btnSeePremium.bindClick {
            trackResult("see_premium")
            listener?.onGoPremium()
        }
        val skipButton = dialogView.findViewById<View>(R.id.tv_skip)
        skipButton.bindClick {
            trackResult("close")
            // Skip logs "close" and reports onContinue(true).
            listener?.onContinue(true)
        }
    }

    private fun bindDescription(dialogView: View, context: Context) {
        val description = dialogView.findViewById<TextView>(R.id.tv_description)
        val resources = context.resources
        val premiumMembers = resources.getString(R.string.premium_member)
        // The premium member phrase is inserted into the template, then bolded and coloured by
        // passing it, with the full text, to applySpan.
        val stringFromResources = resources.getString(R.string.upgrade_to_premium_dialog_text, premiumMembers)
        val spannable = SpannableStringBuilder(stringFromResources)
        applySpan(spannable, stringFromResources, premiumMembers,
                FontSpan(FontWeight.LATO_BOLD),
                ForeGroundColorSpanHelper(R.color.text_color_main))
        description.text = spannable
    }

    private fun bindPaymentInfo(dialogView: View, context: Context) {
        val resources = context.resources
        val priceStr = PremiumInfo.formattedPrice()
        val currency = PremiumInfo.currency()
        val str = resources.getString(R.string.txt_payment_info, priceStr)
        val spannable = SpannableStringBuilder(str)
        applySpan(spannable, str, priceStr,
                FontSpan(FontWeight.LATO_BOLD),
                ForeGroundColorSpanHelper(R.color.text_color_main))
        // The currency text is shrunk to 80% of the surrounding size; with 20sp text it renders at
        // 16sp.
        applySpan(spannable, str, currency,
                RelativeSizeSpan(0.8f))
        val tvPaymentInfo = dialogView.findViewById<TextView>(R.id.tv_payment_info)
        tvPaymentInfo.text = spannable
    }
}
