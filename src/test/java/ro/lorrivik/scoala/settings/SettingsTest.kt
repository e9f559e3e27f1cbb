/*
 * Opens SettingsActivity and checks what its rows write to AppPreferences. Each key is read back
 * with the default opposite to the expected value, so a missing write fails the test. Clicks wait
 * past the throttle in real time, and the looper is not idled, so each check relies on the row
 * writing its value as it is clicked. The last test drives the consent round trip: the row starts
 * ConsentActivity for a result, the status is set in the ConsentConnector held by Koin, and the
 * returned result makes the row hide.
 */
package ro.lorrivik.scoala.settings

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.Spinner
import com.jalralor.ads.PrivateConsentStatus
import com.zenritra.consent.ConsentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AppPreferences
import privacy.ConsentConnector
import ro.lorrivik.scoala.R

/**
 * J13: the settings screen writes the keys, with the defaults, that the exam (ChestionarFragment,
 * QuizSession) and learning (QuestionFragment) code read, and the data-protection row leads to consent.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val prefs get() = AppPreferences.getInstance()

    @After
    fun tearDown() = stopKoin()

    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    private fun Activity.click(id: Int) {
        Thread.sleep(300) // the shared click throttle drops a click within 250 ms of the last one
        findViewById<View>(id).performClick()
    }

    @Test
    fun eachRowTogglesWhatTheReaderReads() {
        val activity = open()
        activity.click(R.id.ll_show_wrong_answers)
        activity.click(R.id.ll_show_random_answers)
        activity.click(R.id.ll_learning_medium_automatic_load)
        assertEquals(false, prefs.getBoolean("MQss8bwwtHlzXWyJ6y6P", true))
        assertEquals(true, prefs.getBoolean("nl1G6Bo8rG5KYPZYRBP9", false))
        assertEquals(false, prefs.getBoolean("RMN8eZA4XeqZXOFGnv2A", true))
        // A second, freshly built activity shows the stored value in its checkbox, so the setting
        // is read back when the screen opens.
        assertEquals(true, open().findViewById<CheckBox>(R.id.cb_show_random_answers).isChecked)
    }

    @Test
    fun waitingTimeShowsAndStoresTheChoice() {
        prefs.putLong("DF58cwDSJzB7NQKZ4WVa", 6000L)
        val spinner = open().findViewById<Spinner>(R.id.sp_waiting_time)
        // 6000 ms stored shows as spinner row 5.
        assertEquals(5, spinner.selectedItemPosition)
        // As the framework calls it for a chosen row (Robolectric's setSelection passes no row view).
        spinner.onItemSelectedListener!!.onItemSelected(spinner, spinner.adapter.getView(1, null, spinner), 1, 1L)
        // Picking row 1 stores 2000 ms; the default of 3000 would come back if the listener stored
        // nothing.
        assertEquals(2000L, prefs.getLong("DF58cwDSJzB7NQKZ4WVa", 3000L))
    }

    @Test
    fun dataProtectionRowOpensConsentAndHidesOnceTheStatusIsKnown() {
        val activity = open()
        val row = activity.findViewById<View>(R.id.ll_data_protection)
        assertEquals(View.VISIBLE, row.visibility)
        activity.click(R.id.ll_data_protection)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ConsentActivity::class.java.name, started.intent.component?.className)
        // The status is set before the result arrives, so it is already known when the screen
        // handles the result.
        GlobalContext.get().get<ConsentConnector>().setStatus(PrivateConsentStatus.PERSONALIZED)
        // Even a cancelled result makes the row hide once the status is known.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertEquals(View.GONE, row.visibility)
    }
}
