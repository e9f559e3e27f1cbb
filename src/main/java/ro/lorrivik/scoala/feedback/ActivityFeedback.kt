/*
 * Shows a feedback screen where each row starts one action: writing feedback in a dialog, rating
 * the app on the store, opening a social page, sending an invite through a messenger app, or
 * opening the privacy policy. onCreate wires the views and then observes the view model. Feedback
 * goes from the dialog's button callback through onButtonClick to viewModel.submitFeedback, and
 * the view model answers with a mail intent on onMailIntentReady that sendEmail launches. The
 * dialog is kept in feedbackDialog so that later callbacks can read its text and dismiss it.
 */
package ro.lorrivik.scoala.feedback

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.analytics.AnalyticsTracker
import app.binding.FeedbackBinding
import app.core.AppUtils
import app.core.ClickCallback
import json.JsonBuilder
import extensions.bindClick
import base.BaseActivity
import dialogs.FeedbackDialog
import feedback.FeedbackViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.lorrivik.scoala.R

class ActivityFeedback : BaseActivity<FeedbackBinding, FeedbackViewModel>() {

    private val feedbackViewModel by viewModel<FeedbackViewModel>()
    private var feedbackDialog: FeedbackDialog? = null

    private val analytics by inject<AnalyticsTracker>()

    /**
     * The listeners are created once as fields, so bindClick always receives the same instances.
     */
    private val sendListener: View.OnClickListener =
        View.OnClickListener { view -> showFeedbackDialog(view) }
    private val rateListener: View.OnClickListener =
        View.OnClickListener { view -> rateOnPlayStore(view) }
    private val facebookListener: View.OnClickListener =
        View.OnClickListener { view -> openFacebook(view) }
    private val inviteListener: View.OnClickListener =
        View.OnClickListener { view -> inviteMessenger(view) }
    private val privacyListener: View.OnClickListener =
        View.OnClickListener { view -> openPrivacyPolicy(view) }
    private val toolbar: Toolbar
        get() = binding.toolbarLayout.toolbar

    override val viewModel: FeedbackViewModel
        get() = feedbackViewModel

    override fun createBinding(): FeedbackBinding {
        return FeedbackBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        observeEvents()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * feedbackDialog stores whatever show returns, and onButtonClick works on that object. The
     * callback passes back the id of the pressed button, and dialog errors are only reported under
     * TAG.
     */
    private fun showFeedbackDialog(@Suppress("UNUSED_PARAMETER") view: View) {
        feedbackDialog = FeedbackDialog(this)
            .show(object : ClickCallback<Int>() {
                override fun onSuccess(t: Int) {
                    onButtonClick(t)
                }

                override fun onError(error: Throwable) {
                    AppUtils.reportThrowable(TAG, error)
                }
            })
    }

    private fun setupClickListeners() {
        binding.tvSendFeedback.bindClick(sendListener)
        binding.tvRateGooglePlay.bindClick(rateListener)
        binding.tvFollowUsOnFacebook.bindClick(facebookListener)
        binding.llInviteYourFriends.bindClick(inviteListener)
        binding.tvPrivacyPolicy.bindClick(privacyListener)
    }

    /**
     * The observer is tied to this activity's lifecycle, so a mail intent is only handled while
     * the screen is active.
     */
    private fun observeEvents() {
        viewModel.onMailIntentReady.observe(this) { intent ->
            sendEmail(intent)
        }
    }

    private fun setupViews() {
        underlinePrivacyText()
        setupClickListeners()
        setupToolbar(toolbar)
        setToolbarTitleRes(R.string.txt_feedback)
    }

    /**
     * The chooser lets the user pick which mail app to use. If no app can take the intent,
     * startActivity throws, the error is reported and a toast is shown. The "email" event is
     * tracked only when the start succeeds.
     */
    private fun sendEmail(intent: Intent) {
        try {
            startActivity(Intent.createChooser(intent, "Send email..."))
            trackAction("email")
        } catch (t: ActivityNotFoundException) {
            AppUtils.reportThrowable(TAG, t)
            showToastRes(R.string.txt_error)
        }
    }

    private fun underlinePrivacyText() {
        // OR-ing the flag adds the underline and keeps the paint flags that are already set.
        binding.tvPrivacyPolicy.paintFlags =
            binding.tvPrivacyPolicy.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    private fun trackAction(action: String) {
        analytics.track("FeedbackAction",
            JsonBuilder.build(this, "action" to action))
    }

    /**
     * The argument is a button id, not a view. Cancel closes the dialog, and any id other than
     * send is ignored. A null message (no dialog) or one shorter than 10 characters shows a toast
     * and leaves the dialog open for editing. For example, "too short" (9 characters) is rejected
     * and "works fine" (10 characters) is sent.
     */
    private fun onButtonClick(view: Int) {
        if (view == R.id.btn_cancel) {
            feedbackDialog?.dismiss()
            return
        }

        if (view != R.id.btn_send) {
            return
        }

        val message = feedbackDialog?.getMessage()
        if (message == null || message.length < 10) {
            showToastRes(R.string.txt_be_more_specific)
            return
        }

        // The message is read before the dialog is dismissed. The mail intent produced by the
        // submission arrives later through onMailIntentReady.
        viewModel.submitFeedback(message)
        feedbackDialog?.dismiss()
    }

    private fun openFacebook(@Suppress("UNUSED_PARAMETER") view: View) {
        try {
            AppUtils.openFacebookPage(this)
        } catch (t: Exception) {
            AppUtils.reportThrowable(TAG, t)
        }
        // The event is tracked even when opening the page threw.
        trackAction("open facebook")
    }

    private fun inviteMessenger(@Suppress("UNUSED_PARAMETER") view: View) {
        try {
            AppUtils.shareInviteMessenger(this)
        } catch (th: Exception) {
            AppUtils.reportThrowable(TAG, th)
            // Any exception is reported to the user as the messenger app not being installed. The
            // invite is still tracked afterwards.
            showToastRes(R.string.txt_messenger_not_installed)
        }

        trackAction("invite messenger")
    }

    private fun openPrivacyPolicy(@Suppress("UNUSED_PARAMETER") view: View) {
        AppUtils.openLink(this, "https://app.example/privacy-policy/")
    }

    private fun rateOnPlayStore(@Suppress("UNUSED_PARAMETER") view: View) {
        try {
            AppUtils.openPlayStore(this)
        } catch (e: Exception) {
            AppUtils.reportThrowable(TAG, e)
        }

        // The same applies here: the event is tracked whether or not the store could be opened.
        trackAction("rate on play store")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This runs after super, so outState already holds what the framework wrote when
        // AppUtils.clearBundle receives it.
        AppUtils.clearBundle(outState)
    }

    companion object {

        private val TAG: String = ActivityFeedback::class.java.simpleName
    }
}
