package consent

import ads.AdsInitState
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.preference.PreferenceManager
import app.analytics.AnalyticsTracker
import c6.Analytics
import com.google.android.ump.ConsentForm
import com.jalralor.ads.PrivateConsentStatus
import com.zenritra.consent.ConsentActivity
import log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.AppPreferences
import privacy.ConsentConnector
import ro.lorrivik.scoala.core.App
import user.PremiumStatus

/**
 * The consent flow against the UMP stand-in: the gate as the splash asks it, the launcher, the consent
 * screen with the user's answer given to the stand-in's form, the stored status, the ConsentChanged post
 * and App.initAds, which it reaches.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentFlowTest {

    class Listener {
        /**
         * Every ConsentChanged post in order, so a test can check that exactly one was sent and
         * what it carried.
         */
        val events = mutableListOf<ConsentChanged>()

        @Subscribe
        fun onEvent(event: ConsentChanged) {
            events.add(event)
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    private val analytics = Analytics()
    private val listener = Listener()
    private val connector = ConsentConnectorImpl(app)
    // Not started: only its ConsentChanged subscriber and initAds are used.
    private val appWithAds = App()
    private lateinit var host: ComponentActivity
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    @Before
    fun setUp() {
        AppPreferences.getInstance().init(app, "LORRIVIK")
        // Reads the stored status into the connector, which is UNKNOWN on fresh preferences.
        connector.load()
        ConsentForm.answer = null
        host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The callback does nothing: answer() builds the result itself and hands it to the
        // handler.
        resultLauncher = host.activityResultRegistry.register("consent", ActivityResultContracts.StartActivityForResult()) {}
        EventBus.getDefault().register(listener)
        AdsInitState.getInstance().initialized = false
        startKoin { modules(module { single<ConsentConnector> { connector }; single { PremiumStatus() } }) }
        // Registered so its ConsentChanged subscriber can start ads; answerAtStart also calls its
        // initAds directly.
        EventBus.getDefault().register(appWithAds)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(listener)
        EventBus.getDefault().unregister(appWithAds)
        stopKoin()
        AdsInitState.getInstance().initialized = false
        ConsentForm.answer = null
    }

    private fun gate() = ConsentGate(UserConsentPreparednessChecker(), PremiumStatus(), connector)

    private fun launcher() = ConsentLauncher(isMandatory = false, allowPremium = true, analytics = AnalyticsTracker(analytics))

    private fun handler(referrer: String) = ConsentResultHandler(referrer, false, AnalyticsTracker(analytics), Logger())

    private fun adsStarted(): Boolean {
        // Runs posted main-looper work first, so an ads start that a post set off has finished
        // before the flag is read.
        shadowOf(Looper.getMainLooper()).idle()
        return AdsInitState.getInstance().initialized
    }

    /** Launches as the splash and the settings row do, and returns the intent that opens the consent screen. */
    private fun launch(source: String): Intent {
        launcher().launchConsent(source, host, resultLauncher)
        // The launch goes through the registered launcher, so Robolectric records it as started
        // for a result from the host.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(ConsentActivity::class.java.name, intent.component!!.className)
        return intent
    }

    /** Runs the consent screen to its end and hands its result to the handler, as the caller's launcher does. */
    private fun answer(intent: Intent, referrer: String): ActivityResult {
        val activity = Robolectric.buildActivity(ConsentActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        val result = ActivityResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The result code is RESULT_OK even when the form closes without a choice, as the settings
        // test shows.
        handler(referrer).handleResult(result, {}, {})
        return result
    }

    private fun answerAtStart(choice: ConsentForm.Answer, expected: PrivateConsentStatus) {
        // No stored status: ads stay off and the splash opens the consent screen.
        assertEquals(PrivateConsentStatus.UNKNOWN, connector.getConsentStatus())
        // With the status still UNKNOWN, initAds leaves ads off.
        appWithAds.initAds()
        assertFalse(adsStarted())
        // The same condition the splash checks before it opens consent.
        assertTrue(!PremiumStatus().isPremium() && gate().isConsentReady())
        val intent = launch("splash")

        ConsentForm.answer = choice
        answer(intent, "splash")

        assertEquals(expected, connector.getConsentStatus())
        // Exactly one post, carrying the chosen status, and it is what starts ads through the
        // App's subscriber.
        assertEquals(listOf(ConsentChanged(expected)), listener.events)
        assertTrue(adsStarted())
        // A stored answer means the gate no longer asks.
        assertFalse(gate().shouldShow())
    }

    @Test
    fun freeUserWithNoStoredStatusMeetsTheConsentScreen() {
        assertTrue(gate().shouldShow())
        launch("splash")
        // Launching records a StartConsent analytics event.
        assertTrue(analytics.events.any { it.name == "StartConsent" })
        // Marked as shown, as the exam marks it when it opens consent: not asked again within two hours.
        gate().markShown()
        assertFalse(gate().shouldShow())
    }

    @Test
    fun personalisedAnswerIsStoredAndPosted() {
        answerAtStart(ConsentForm.Answer.PERSONALISED, PrivateConsentStatus.PERSONALIZED)
    }

    @Test
    fun nonPersonalisedAnswerIsStoredAndPosted() {
        answerAtStart(ConsentForm.Answer.NON_PERSONALISED, PrivateConsentStatus.NON_PERSONALIZED)
    }

    @Test
    fun premiumUserSkipsConsent() {
        PremiumStatus().setPremium()
        // Premium fails the splash's condition, so the consent screen is never launched.
        assertFalse(!PremiumStatus().isPremium() && gate().isConsentReady())
        assertFalse(gate().shouldShow())
    }

    @Test
    fun settingsRowReopensConsentAfterNoAnswer() {
        // The form is closed without a choice at start: the status stays UNKNOWN, which keeps ads off.
        answer(launch("splash"), "splash")
        assertEquals(PrivateConsentStatus.UNKNOWN, connector.getConsentStatus())
        // A post is still sent, with UNKNOWN, but ads stay off and no IAB purpose consents are
        // written to the default preferences.
        assertEquals(listOf(ConsentChanged(PrivateConsentStatus.UNKNOWN)), listener.events)
        assertFalse(adsStarted())
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("IABTCF_PurposeConsents"))

        // The data-protection row (shown while the status is UNKNOWN) opens the screen again.
        ConsentForm.answer = ConsentForm.Answer.PERSONALISED
        answer(launch("settings"), "settings")
        assertEquals(PrivateConsentStatus.PERSONALIZED, connector.getConsentStatus())
        // The second answer adds one more post, and ads now start.
        assertEquals(ConsentChanged(PrivateConsentStatus.PERSONALIZED), listener.events.last())
        assertTrue(adsStarted())
    }
}
