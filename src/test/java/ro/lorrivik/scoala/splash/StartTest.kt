/*
 * Starts the app as if from its launcher, against a ConfigServer that Phone.setUp prepares for the
 * App instance, and checks the path from the splash to the menu. The first test checks what
 * App.onCreate left behind. It then lets the splash's 2.5 s delay pass on the looper and polls in
 * real time for the background sync, after which the splash asks for consent and, once that
 * returns, starts the menu. The second test finishes the sync first and keeps the splash in the
 * background through its delay, checking that consent is asked only once it resumes.
 */
package ro.lorrivik.scoala.splash

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.work.WorkManager
import com.zenritra.consent.ConsentActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AppPreferences
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.device.ConfigServer
import ro.lorrivik.scoala.device.Phone
import ro.lorrivik.scoala.menu.presentation.MenuActivity
import java.time.Duration

/** J1: the app starts from its launcher with no stored values, loads its data, meets consent and reaches the menu. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var server: ConfigServer

    @Before fun setUp() {
        server = Phone.setUp(App.instance)
    }

    @After fun tearDown() {
        // The server, the EventBus registration and Koin all outlive a test, so each is stopped or
        // cleared here.
        server.stop()
        EventBus.getDefault().unregister(App.instance)
        stopKoin()
    }

    @Test fun freeUserGoesFromTheLauncherThroughConsentToTheMenu() {
        val app = App.instance
        // App.onCreate ran to its end: the billing worker is scheduled, messaging started, the first launch stored
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("jobBilling").get().isEmpty())
        assertTrue(app.messaging.started)
        assertNotEquals(0L, AppPreferences.getInstance().getLong("eqoQqRc5LfYxFwCEng2f", 0L))

        val splash = Robolectric.buildActivity(GoogleSplashActivity::class.java).setup().get()
        // the sync runs in the background and is mostly still running when the splash's delay is over: the splash
        // then moves on once the sync is done
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        // Polls in real time for at most 20 s, sleeping 20 ms and advancing the looper 20 ms each
        // round, because the sync runs off the main thread while its result reaches the splash
        // through the main looper.
        val deadline = System.currentTimeMillis() + 20_000
        while (shadowOf(splash).peekNextStartedActivityForResult() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        assertTrue(app.isDataLoaded)
        // Exactly two requests reached the server during start-up.
        assertEquals(2, server.requests.get())

        val consent = shadowOf(splash).nextStartedActivityForResult
        assertEquals(ConsentActivity::class.java.name, consent.intent.component?.className)
        // A cancelled consent result still leads on to the menu.
        shadowOf(splash).receiveResult(consent.intent, Activity.RESULT_CANCELED, null)

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MenuActivity::class.java.name, next.component?.className)
        // The splash finishes itself as it starts the menu.
        assertTrue(splash.isFinishing)
        val menu = Robolectric.buildActivity(MenuActivity::class.java, next).setup().get()
        assertNotNull(menu.findViewById<View>(R.id.ll_menu))
    }

    @Test fun aSyncDoneBeforeTheDelayLeadsOnOnceTheSplashComesBackFromTheBackground() {
        val controller = Robolectric.buildActivity(GoogleSplashActivity::class.java).setup()
        val splash = controller.get()
        val deadline = System.currentTimeMillis() + 20_000
        // Polls for at most 20 s until the view model reports the sync done, idling the looper
        // each round so its results are delivered.
        while (!splash.viewModel.syncDone && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // the app is in the background when the splash's delay is over
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        // While it is stopped, the splash starts nothing even after its delay is over.
        assertNull(shadowOf(splash).peekNextStartedActivityForResult())

        controller.start().resume()
        // Resuming is what makes the splash carry on to consent.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ConsentActivity::class.java.name, shadowOf(splash).nextStartedActivityForResult.intent.component?.className)
    }
}
