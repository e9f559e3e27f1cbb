package dialogs

import dialogkit.DialogBuilder
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import analytics.AnalyticsTracker
import dialogview.customView
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.premium.ActivityPremium
import tracking.build
import viewext.onClick

class WasHelpfulDialog(
    private val analytics: AnalyticsTracker
) {
    private fun trackResult(result: String) {
        analytics.track(
            "DialogShowHelpFulResult",
            build(
                "result" to result,
            ),
        )
    }

    private fun openPremium(activity: Activity) {
        val intent = ActivityPremium.createIntent(activity, "dialog_helpful")

        activity.startActivity(intent)
    }

    fun show(
        activity: Activity,
        referrer: String
    ) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_was_helpful, null, false)
        val alertDialog = DialogBuilder(activity)
        // Not cancelable: only the two buttons close it, and each records its choice before
        // dismissing.
        val dialog = alertDialog.customView(view = view)
            .cancelable(false)
            .cancelOnTouchOutside(false)

        view.findViewById<View>(R.id.btn_upgrade).onClick {
            trackResult(result = "upgrade")
            // Dismissed before the premium screen starts, which is opened with source
            // dialog_helpful.
            dialog.dismiss()
            openPremium(activity)
        }

        view.findViewById<View>(R.id.btn_not_now).onClick {
            trackResult(result = "not_now")
            dialog.dismiss()
        }

        dialog.show()

        // Logged after show() with the caller's referrer; button choices are tracked separately as
        // DialogShowHelpFulResult.
        analytics.track(
            "DialogShowHelpFul",
            build(
                "referrer" to referrer,
            ),
        )
    }
}
