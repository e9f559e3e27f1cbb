/*
 * Tests the feedback screen and the log files behind it. sendFeedback opens ActivityFeedback, taps
 * send, types into the dialog and sends. The outcome is read from the latest toast or from the
 * recorded started intent. Log lines go through the LogWriter that Koin holds, and that is the
 * writer whose files the mail attaches. Koin is stopped after each test.
 */
package ro.lorrivik.scoala.feedback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.log.LogCategory
import app.log.LogEntry
import app.logging2.LogWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ro.lorrivik.scoala.R

/**
 * J14: the feedback dialog, the mail with the log file attached, the Messenger invite, and the
 * rotation of the log files that the mail attaches.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    /**
     * The Robolectric application, used for strings, the content resolver, files and its shadow.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    /**
     * The LogWriter that Koin holds, so entries logged here are in the files the mail attaches.
     */
    private fun writer() = GlobalContext.get().get<LogWriter>()

    /**
     * Uses real sleep rather than looper time, since this class does not have ClickThrottle read
     * Robolectric's clock.
     */
    private fun click(view: View) {
        Thread.sleep(300) // the shared click throttle drops a click within 250 ms of the last one
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun sendFeedback(text: String): Activity {
        val activity = Robolectric.buildActivity(ActivityFeedback::class.java).setup().get()
        // The dialog from this tap is the newest one, which the next line takes.
        click(activity.findViewById(R.id.tv_send_feedback))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_message).setText(text)
        click(dialog.findViewById(R.id.btn_send))
        return activity
    }

    @Test
    fun shortTextIsRefused() {
        // Nine characters are refused, while the 30 characters of the next test are sent.
        val activity = sendFeedback("too short")
        assertEquals(app.getString(R.string.txt_be_more_specific), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun longTextSendsTheMailWithTheLogAttached() {
        writer().log(LogEntry(LogCategory.BILLING.id, "Test", "line before feedback"))
        // The mail goes out wrapped in a chooser intent, so the send intent is read from its
        // EXTRA_INTENT.
        val chooser = shadowOf(sendFeedback("The timer stops on question 5.")).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("The timer stops on question 5.", mail.getStringExtra(Intent.EXTRA_TEXT))
        val log = mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The log goes out as a content URI of the app's file provider, and is read back through
        // the content resolver.
        assertEquals("ro.lorrivik.scoala.fileprovider", log.authority)
        val text = app.contentResolver.openInputStream(log)!!.bufferedReader().readText()
        assertTrue(text.contains("[BILLING] Test: line before feedback"))
    }

    @Test
    fun inviteWithoutMessengerSaysItIsNotInstalled() {
        val activity = Robolectric.buildActivity(ActivityFeedback::class.java).setup().get()
        // Robolectric then throws when no activity resolves an intent, which the invite shows as
        // Messenger not being installed.
        shadowOf(app).checkActivities(true)
        click(activity.findViewById(R.id.ll_invite_your_friends))
        assertEquals(app.getString(R.string.txt_messenger_not_installed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun logFilesRotatePastTheirSize() {
        // Each entry carries 512 KiB of padding, so six of them push the writer past its file size
        // and rotate the files.
        val pad = "x".repeat(512 * 1024)
        for (i in 1..6) writer().log(LogEntry(LogCategory.LIFECYCLE.id, "Test", "<entry-$i>$pad"))
        val names = app.filesDir.list()!!.filter { it.startsWith("scoala_log") }.sorted()
        // After six such entries: the main file plus four numbered files, 0 to 3.
        assertEquals(listOf("scoala_log.0.txt", "scoala_log.1.txt", "scoala_log.2.txt", "scoala_log.3.txt", "scoala_log.main.txt"), names)
        val all = writer().readAllLogs()
        // The oldest entry has been dropped, and the rest still read in order, 2 before 6.
        assertFalse(all.contains("<entry-1>"))
        assertTrue(all.indexOf("<entry-2>") in 0 until all.indexOf("<entry-6>"))
    }
}
