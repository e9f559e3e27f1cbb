/*
 * Starts StatsActivity under Robolectric, which brings up the App, then takes the Analytics client
 * from Koin and checks three things: the first event, a Reports event without properties and the
 * ReportsDetails counts. tearDown undoes the process-wide side effects by unregistering App from
 * the EventBus and stopping Koin, so the next test can start them again.
 */
package app.analytics

import c6.Analytics
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import prefs.AppPreferences
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.stats.StatsActivity

/** J20: the app's events reach the analytics client that Koin holds, with their properties. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(App.instance)
        stopKoin()
    }

    @Test
    fun theLaunchAndTheReportsScreenSendTheirEvents() {
        // Seeds two stored counters before launch; the assertions below expect them back in
        // ReportsDetails as success 2 and failed 1.
        AppPreferences.getInstance().putInt("4W7sLxQPtXflv1PWWKli", 2)
        AppPreferences.getInstance().putInt("kKXyosBmJg6fwbFwvPE3", 1)
        Robolectric.buildActivity(StatsActivity::class.java).setup()

        val events = GlobalContext.get().get<Analytics>().events
        assertEquals("AppLaunch", events.first().name)
        assertTrue(events.any { it.name == "Reports" && it.properties == null })
        val details = events.single { it.name == "ReportsDetails" }.properties!!
        assertEquals(2, details.getInt("success"))
        assertEquals(1, details.getInt("failed"))
    }
}
