/*
 * Shows a rate-us dialog that states how many questions were answered correctly. It reports the
 * display and the user's choice to analytics and passes rate or skip to the listener. show records
 * the display time before it builds the view, and both buttons ignore taps for the first second.
 * After clear, show returns null and clicks reach no listener.
 */
package app.rateus

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.analytics.AnalyticsTracker
import json.JsonBuilder
import app.stats.correctAnswers
import extensions.bindClick
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import org.koin.core.component.KoinComponent
import ro.lorrivik.scoala.R

class RateUsLearningDialog(
    var context: Context?,
    var listener: RateUsListener?
) : KoinComponent {

    private val analytics by lazy { getKoin().get<AnalyticsTracker>() }

    /**
     * Zero means show has never run, so hasDelayPassed returns false and button taps are ignored.
     */
    private var shownAtMillis: Long = 0

    // Ignores button clicks during the first second after the dialog is shown.
    private fun hasDelayPassed() = shownAtMillis != 0L && System.currentTimeMillis() - shownAtMillis >= 1000L

    private fun View.bindSubtitle(context: Context) {
        val api = context.resources
        findViewById<TextView>(R.id.tv_subtitle).text = api.getString(R.string.you_answered_questions_correctly, correctAnswers())
    }

    private fun onRate() {
        trackResult("rate")
        listener?.onRate()
    }

    private fun onSkip() {
        trackResult("skip")
        listener?.onSkip()
    }

    private fun trackResult(result: String) {
        analytics.track("RateUsLearningDialogResult", JsonBuilder.build(this, "result" to result))
    }

    fun clear() {
        this.context = null
        this.listener = null
    }

    private fun createView(context: Context): View =
        LayoutInflater.from(context).inflate(R.layout.dialog_rate_us_learning, null, false).apply {
            bindSubtitle(context)
            findViewById<View>(R.id.btn_rate).bindClick { if (hasDelayPassed()) onRate() }
            findViewById<View>(R.id.btn_not_now).bindClick { if (hasDelayPassed()) onSkip() }
        }

    fun show(): MaterialDialog? {
        // Set before the null-context check, so the timestamp is updated even when no dialog is
        // built.
        shownAtMillis = System.currentTimeMillis()
        return context?.let { context ->
            analytics.track("RateUsLearningDialog")
            val dialog = MaterialDialog(context)
            // Inflates the view from the dialog's own context, not from the constructor context.
            dialog.customView(view = createView(dialog.context), scrollable = true, dialogWrapContent = true)
            // Back presses and outside taps cannot dismiss it, so the user leaves through one of
            // the two buttons.
            dialog.cancelable(false)
            dialog.cancelOnTouchOutside(false)
            dialog.show()
            dialog
        }
    }

}
