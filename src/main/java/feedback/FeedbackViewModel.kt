/*
 * Prepares a feedback mail with the collected logs attached. submitFeedback shows progress and
 * gathers the log file in a coroutine. It then switches to the main thread for sendFeedbackEmail,
 * which hides progress and builds an ACTION_SEND intent with a subject tagged by the user's plan.
 * When a file exists, it is attached through a FileProvider uri that each handling app may read
 * and write. The finished intent is posted on onMailIntentReady so an observer can launch it, and
 * every construction of the view model tracks a "Feedback" analytics event.
 */
package feedback

import app.analytics.AnalyticsTracker
import android.content.Intent
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
import android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION_CODES.TIRAMISU
import androidx.core.content.FileProvider
import base.ActivityDialogViewModel
import app.di3.SingleLiveEvent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.LogReporter
import ro.lorrivik.scoala.core.App
import user.PremiumStatus
import app.core.AppUtils

class FeedbackViewModel(
    val onMailIntentReady: SingleLiveEvent<Intent> = SingleLiveEvent(),
    private val logFileBuilder: LogReporter,
    analytics: AnalyticsTracker,
    private val userManager: PremiumStatus,
) : ActivityDialogViewModel() {

    init {
        analytics.track("Feedback")
    }

    /**
     * Returns the FileProvider uri for file and grants read and write access on it to each package
     * whose activity resolves the intent. A failed query or grant is only reported and the uri is
     * still returned, while a failure in getUriForFile propagates to the caller.
     */
    private fun createFileUri(file: File, intent: Intent): Uri {
        val context = App.instance
        val uri = FileProvider.getUriForFile(context, "ro.lorrivik.scoala.fileprovider", file)
        try {
            // Android 13 and later take the ResolveInfoFlags overload, and older versions take the
            // int flags.
            val resInfoList =
                if (Build.VERSION.SDK_INT >= TIRAMISU) context.packageManager.queryIntentActivities(
                    intent,
                    PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
                )
                else context.packageManager.queryIntentActivities(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
            // Every app that can handle the mail intent gets access to the attached file
            resInfoList.forEach { resolveInfo ->
                context.grantUriPermission(
                    resolveInfo.activityInfo.packageName,
                    uri,
                    FLAG_GRANT_READ_URI_PERMISSION or FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
        } catch (e: Exception) {
            AppUtils.reportThrowable(TAG, e)
        }
        return uri
    }

    private fun sendFeedbackEmail(file: File?, text: String) {
        hideProgress()
        val premium = userManager.isPremium()
        // Tags the subject with the user's plan, for example "[PREMIUM]" when isPremium returns
        // true and "[BASIC]" otherwise.
        val subject = "Contact Scoala Auto [${if (premium) "PREMIUM" else "BASIC"}] - 3.0.7 | 61"

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            addFlags(FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(FLAG_GRANT_WRITE_URI_PERMISSION)
            putExtra(Intent.EXTRA_EMAIL, arrayOf(SUPPORT_EMAIL))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
        }

        // A null log file leaves the mail without EXTRA_STREAM. The intent is filled first so that
        // the query in createFileUri matches on its action and type.
        if (file != null) {
            intent.putExtra(Intent.EXTRA_STREAM, createFileUri(file, intent))
        }

        onMailIntentReady.value = intent
    }

    /**
     * Progress shown here is hidden in sendFeedbackEmail, and the coroutine is registered through
     * addJob.
     */
    fun submitFeedback(text: String) {
        showProgress()
        addJob(launch {
            val file = logFileBuilder.collectLogs()
            // Switches to Dispatchers.Main so that progress is hidden and the intent is posted on
            // the main thread.
            withContext(Dispatchers.Main) {
                sendFeedbackEmail(file, text)
            }
        })
    }

    companion object {
        private const val TAG = "FeedbackViewModel"
        private const val SUPPORT_EMAIL = "support@mail.example"
    }
}
