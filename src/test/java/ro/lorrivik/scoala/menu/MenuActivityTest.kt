/*
 * Builds the main menu and taps each row in turn, reading the intent Robolectric records instead
 * of starting the screen. Each tap first waits 300 ms of real time, since the app drops taps that
 * come close together. Rows that open a plain screen are checked through a map from row id to
 * activity class. The premium row is also checked for its referrer extra, and the social link row
 * for a view intent carrying its address.
 */
package ro.lorrivik.scoala.menu

import android.content.Intent
import android.net.Uri
import android.view.View
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.chestionars.ui.ChestionarActivity
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.favorite.FavoriteChestionarsActivity
import ro.lorrivik.scoala.feedback.ActivityFeedback
import ro.lorrivik.scoala.history.ChestionarsHistoryActivity
import ro.lorrivik.scoala.learning.LearningMediumActivity
import ro.lorrivik.scoala.legislation.LegislationActivity
import ro.lorrivik.scoala.menu.presentation.MenuActivity
import ro.lorrivik.scoala.premium.ActivityPremium
import ro.lorrivik.scoala.settings.SettingsActivity
import ro.lorrivik.scoala.signs.SignsActivity
import ro.lorrivik.scoala.stats.StatsActivity

/** J2: each row of the main menu opens its screen. */
@RunWith(RobolectricTestRunner::class)
class MenuActivityTest {

    @After fun tearDown() {
        // The default EventBus outlives the test, so the App is unregistered from it before the
        // next test creates a new App.
        EventBus.getDefault().unregister(App.instance)
        stopKoin()
    }

    @Test fun eachRowOpensItsScreen() {
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        fun tap(id: Int): Intent {
            // the app drops a tap that comes within 250 ms of the last one
            Thread.sleep(300)
            menu.findViewById<View>(id).performClick()
            // nextStartedActivity takes the recorded intent off the queue, so each tap sees only
            // the intent it started.
            return shadowOf(menu).nextStartedActivity
        }
        val rows = mapOf(
            R.id.ll_questionnaires to ChestionarActivity::class.java,
            R.id.ll_learning to LearningMediumActivity::class.java,
            R.id.ll_signs to SignsActivity::class.java,
            R.id.ll_legislation to LegislationActivity::class.java,
            R.id.ll_favorite to FavoriteChestionarsActivity::class.java,
            R.id.ll_questionnaires_history to ChestionarsHistoryActivity::class.java,
            R.id.ll_raports to StatsActivity::class.java,
            R.id.ll_settings to SettingsActivity::class.java,
            R.id.ll_feedback to ActivityFeedback::class.java,
        )
        for ((row, screen) in rows) {
            // The row's resource entry name is the assertion message, so a failure names the row
            // that went wrong.
            assertEquals(menu.resources.getResourceEntryName(row), screen.name, tap(row).component?.className)
        }
        val premium = tap(R.id.ll_premium)
        assertEquals(ActivityPremium::class.java.name, premium.component?.className)
        // The premium screen learns through the referrer extra that it was opened from the menu.
        assertEquals("menu", premium.getStringExtra("referrer"))
        val facebook = tap(R.id.tv_facebook)
        assertEquals(Intent.ACTION_VIEW, facebook.action)
        assertEquals(Uri.parse("https://app.example/facebook/"), facebook.data)
    }
}
