/*
 * Shows a non-cancelable dialog offering an upgrade. It logs one analytics event when shown,
 * carrying the given referrer, and another carrying the chosen result. Nothing is kept on the
 * instance: each show() inflates a fresh view, and the button handlers close the dialog
 * themselves.
 */
package dialogs

import com.afollestad.materialdialogs.MaterialDialog
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import app.analytics.AnalyticsTracker
import com.afollestad.materialdialogs.customview.customView
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.premium.ActivityPremium
import json.JsonBuilder
import extensions.bindClick

class WasHelpfulDialog(
    private val analytics: AnalyticsTracker
) {
    private fun trackResult(result: String) {
        analytics.track(
            "DialogShowHelpFulResult",
            JsonBuilder.build(this,
                "result" to result,
            ),
        )
    }

    private fun openPremium(activity: Activity) {
        // The premium screen gets a fixed source tag, separate from the referrer passed to show().
        val intent = ActivityPremium.createIntent(activity, "dialog_helpful")

        activity.startActivity(intent)
    }

    fun show(
        activity: Activity,
        referrer: String
    ) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_was_helpful, null, false)
        val alertDialog = MaterialDialog(activity)
        val dialog = alertDialog.customView(view = view)
            .cancelable(false)
            .cancelOnTouchOutside(false)

        view.findViewById<View>(R.id.btn_upgrade).bindClick {
            // The result is tracked before the dialog closes and the premium screen opens.
            trackResult(result = "upgrade")
            dialog.dismiss()
            openPremium(activity)
        }

        view.findViewById<View>(R.id.btn_not_now).bindClick {
            trackResult(result = "not_now")
            dialog.dismiss()
        }

        dialog.show()

        // The shown event is logged right after show(), separately from the result event sent when
        // a button is pressed.
        analytics.track(
            "DialogShowHelpFul",
            JsonBuilder.build(this,
                "referrer" to referrer,
            ),
        )
    }
}
