/*
 * Robolectric tests of the rewarded, interstitial and native ad managers. Each test starts with
 * ads uninitialised and a Listener registered on the default EventBus, drives loads and shows, and
 * runs the main looper with idle() so that posted callbacks happen. It then checks two outputs:
 * the event counts the Listener heard and the event names the shared Analytics client recorded.
 * initialise() sets AdsInitState and posts AdsInitEvent, and the managers react to that event.
 */
package ads

import adevents.RewardedAdLoadedEvent
import adsupport.RewardGrantedEvent
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import app.analytics.AnalyticsTracker
import app.core.RotatingList
import c6.Analytics
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.MobileAds
import com.jalralor.ads.PrivateConsentStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.AppPreferences
import privacy.ConsentConnector
import user.PremiumStatus

/**
 * The ad managers against the Mobile Ads stand-in. Loads report no fill unless the test sets
 * MobileAds.testFill; ads load only once initialised, with consent known and for free users.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsTest {

    /**
     * A ConsentConnector whose status is fixed per test and whose load does nothing, so the
     * managers see the chosen consent at once.
     */
    private class Consent(private var status: PrivateConsentStatus) : ConsentConnector {
        override fun load() {}
        override fun getConsentStatus(): PrivateConsentStatus = status
        override fun setStatus(privateConsentStatus: PrivateConsentStatus) {
            status = privateConsentStatus
        }
    }

    /** Hears the events under the classes that the explanation and favourites screens subscribe to. */
    class Listener {
        /**
         * JUnit builds a new test instance for each test, so these counters start at zero every
         * time.
         */
        var loaded = 0
        var rewards = 0

        @Subscribe
        fun onEvent(event: RewardedAdLoadedEvent) {
            loaded++
        }

        @Subscribe
        fun onEvent(event: RewardGrantedEvent) {
            rewards++
        }
    }

    /**
     * Records each tracked event's name and properties for the assertions; each manager reaches it
     * through an app.analytics.AnalyticsTracker.
     */
    private val analytics = Analytics()
    private val listener = Listener()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // PremiumStatus reads AppPreferences, which throws until init has run, so init comes
        // first.
        AppPreferences.getInstance().init(RuntimeEnvironment.getApplication(), "LORRIVIK")
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // AdsInitState is process-wide, so it is reset both here and in tearDown, keeping one
        // test's initialisation from leaking into the next.
        AdsInitState.getInstance().initialized = false
        EventBus.getDefault().register(listener)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(listener)
        // testFill is shared, so a test that turned it on must not leave it on for the next test.
        MobileAds.testFill = false
        AdsInitState.getInstance().initialized = false
    }

    /**
     * Runs every task queued on the main looper, including those the managers posted, before the
     * assertions look.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun events() = analytics.events.map { it.name }

    /** What App.initAds does once MobileAds.initialize has called back. */
    private fun initialise() {
        var done = false
        MobileAds.initialize(activity) {
            assertTrue(it.adapterStatusMap.isEmpty())
            AdsInitState.getInstance().initialized = true
            EventBus.getDefault().post(AdsInitEvent())
            done = true
        }
        idle()
        assertTrue(done)
    }

    /**
     * Each call builds a new manager with a fresh RotatingList and consent fixed to status.
     * PremiumStatus reads the shared preferences, so setPremium in a test affects it.
     */
    private fun rewarded(status: PrivateConsentStatus) =
        RewardedAdManager(activity, AnalyticsTracker(analytics), RotatingList(), "test", PremiumStatus(), Consent(status))

    private fun interstitial(status: PrivateConsentStatus) =
        InterstitialAdManager(activity, "ca-app-pub-0000000000000000/0000000000", AnalyticsTracker(analytics), "chestionar", PremiumStatus(), Consent(status))

    @Test
    fun rewardedAdThatLoadsGrantsTheRewardEvent() {
        MobileAds.testFill = true
        val manager = rewarded(PrivateConsentStatus.PERSONALIZED)
        manager.loadAd()
        idle()
        // Not initialised yet: nothing was requested.
        assertFalse(events().contains(RewardedAdManager.LOG_LOAD))

        // Initialising alone triggers the pending load: loadAd is not called again, yet one
        // RewardedAdLoadedEvent arrives.
        initialise()
        assertEquals(1, listener.loaded)
        // showAd returns true with a loaded ad; the reward event arrives only after the looper
        // runs.
        assertTrue(manager.showAd())
        idle()
        assertEquals(1, listener.rewards)
        assertTrue(events().contains(RewardedAdManager.LOG_GRANT))
        manager.release()
    }

    @Test
    fun loadsReportNoFillWithoutTheTestHook() {
        // Initialised first, so loadAd requests at once; without testFill the load fails and
        // LOG_FAIL is tracked.
        initialise()
        val manager = rewarded(PrivateConsentStatus.PERSONALIZED)
        manager.loadAd()
        idle()
        assertTrue(events().contains(RewardedAdManager.LOG_FAIL))
        assertFalse(manager.showAd())
        assertEquals(0, listener.rewards)
        manager.release()
    }

    /** With a fill ready and ads initialised, neither manager requests, shows or rewards anything. */
    private fun assertAdsStayOff(status: PrivateConsentStatus) {
        MobileAds.testFill = true
        initialise()
        val rewarded = rewarded(status)
        val interstitial = interstitial(status)
        rewarded.loadAd()
        interstitial.loadAd()
        idle()
        assertFalse(rewarded.showAd())
        interstitial.show()
        idle()
        assertEquals(0, listener.loaded)
        assertEquals(0, listener.rewards)
        // Every interstitial event seen in these tests is named with the Advert prefix, so this
        // check covers interstitial loads and shows as well as the rewarded LOG_LOAD.
        assertFalse(events().any { it == RewardedAdManager.LOG_LOAD || it.startsWith("Advert") })
        rewarded.release()
        interstitial.destroy()
    }

    @Test
    fun adsStayOffWhileConsentIsUnknown() {
        assertAdsStayOff(PrivateConsentStatus.UNKNOWN)
    }

    @Test
    fun adsStayOffForPremiumUsers() {
        // Writes the premium flag to the preferences before the managers are built and read it.
        PremiumStatus().setPremium()
        assertAdsStayOff(PrivateConsentStatus.PERSONALIZED)
    }

    @Test
    fun interstitialShowsWhenLoaded() {
        // Built before initialisation, so the first show() finds nothing loaded.
        val manager = interstitial(PrivateConsentStatus.NON_PERSONALIZED)
        // Nothing loaded: show does nothing.
        manager.show()
        idle()
        assertFalse(events().contains("AdvertShow"))

        MobileAds.testFill = true
        // As in the rewarded test, initialising starts the interstitial's load, and with testFill
        // the load succeeds.
        initialise()
        // The caller's unit id has no placement of its own and logs as "unknown".
        val load = analytics.events.first { it.name == "AdvertLoad" }
        assertEquals("unknown", load.properties!!.getString("ad_id"))
        assertTrue(events().contains("AdvertAdLoaded"))
        manager.show()
        idle()
        // A single show() yields the whole sequence up to dismissal once the looper runs.
        assertTrue(events().containsAll(listOf("AdvertShow", "AdvertShowedFullScreen", "AdvertAdDismissed")))
        manager.destroy()
    }

    @Test
    fun nativeAdFillsItsContainer() {
        MobileAds.testFill = true
        initialise()
        val container = FrameLayout(activity)
        // Building the manager is enough to start the load; idle() then lets the TemplateView be
        // added as the container's first child.
        val manager = NativeAdManager(Consent(PrivateConsentStatus.PERSONALIZED), AnalyticsTracker(analytics), container, "ca-app-pub-0000000000000000/0000000000")
            .withImpressionCallback {}
        idle()
        assertTrue(container.getChildAt(0) is TemplateView)
        // destroy also removes the TemplateView, leaving the container empty.
        manager.destroy()
        assertEquals(0, container.childCount)
    }
}
