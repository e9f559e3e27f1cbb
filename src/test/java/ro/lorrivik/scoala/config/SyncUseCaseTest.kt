/*
 * Runs SyncUseCase.startSync(), taken from Koin, against the ConfigServer that Phone.setUp returns
 * for the application. It then checks what landed in App.dbResult, in the Tracker preferences and
 * in an exam already stored. Each test gets a new server and stops it and Koin afterwards, so
 * request counts begin at 0. A first start makes two requests and keeps the key and iv. A start
 * with both already kept makes none. A server error throws out of startSync and leaves both data
 * and key unset.
 */
package ro.lorrivik.scoala.config

import app.core.EnvironmentChecker
import app.core.SignatureVerifier
import app.data.Category
import app.data.LegislationType
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import prefs.AppPreferences
import prefs.Tracker
import ro.lorrivik.scoala.config.domain.interactors.SyncUseCase
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.device.ConfigServer
import ro.lorrivik.scoala.device.Phone

/** The quiz data path at start: SyncUseCase.startSync() to App.dbResult, against the phone's stand-ins. */
@RunWith(RobolectricTestRunner::class)
class SyncUseCaseTest {
    /**
     * Created in setUp. Tests read its request counter or make it answer with an error.
     */
    private lateinit var server: ConfigServer

    @Before fun setUp() {
        server = Phone.setUp(App.instance)
    }

    @After fun tearDown() {
        // The server is stopped before Koin, so nothing built by the next test reaches this
        // server.
        server.stop()
        stopKoin()
    }

    /**
     * Runs in the test thread; the assertions right after it rely on it having finished or thrown.
     */
    private fun startSync() = GlobalContext.get().get<SyncUseCase>().startSync()

    @Test fun checksPassOnThePhoneStandIn() {
        assertTrue(GlobalContext.get().get<SignatureVerifier>().verify())
        assertTrue(GlobalContext.get().get<EnvironmentChecker>().check())
    }

    @Test fun firstStartExchangesKeysAndLoadsAllData() {
        // an exam stored by an older version, without the explanation that the data now has
        AppPreferences.getInstance().putString("W1i5MbtNGxBgKJ6mFT4p",
            """[{"chestionars":[{"id":2001,"category":"B","question":"q","answers":[]}]}]""")

        startSync()

        // A first start makes exactly two requests; the test name calls them the key exchange and
        // the data load.
        assertEquals(2, server.requests.get())
        val db = App.instance.dbResult!!
        for (category in Category.values()) {
            // Every category gets at least four times its questionCount, and the category named in
            // the message fails the check.
            assertTrue("$category", db.questionnaires[category]!!.size >= 4 * category.questionCount)
        }
        assertEquals(3, db.roadCode!!.size)
        assertEquals(3, db.trafficRegulation!!.size)
        assertEquals((1..8).toSet(), db.signs!!.keys)
        assertTrue(db.signs!!.values.all { it.isNotEmpty() })
        // Question 2001 of B holds a single road code reference. Both its article category and its
        // article are then looked up in the loaded road code.
        val reference = db.questionnaires[Category.B]!!.first { it.id == 2001L }.articleReferences!!.single()
        assertEquals(LegislationType.ROAD_CODE, reference.legislation)
        assertTrue(db.roadCode!!.single { it.id == reference.articleCategoryId }.articles.any { it.id == reference.articleId })
        // the credentials are kept for the next start, and the stored exam got the explanation
        assertEquals(ConfigServer.dataKey.getProperty("key"), Tracker.getInstance().getString("eWZL9BT0TmE84aps2Jd3", null))
        assertEquals(ConfigServer.dataKey.getProperty("iv"), Tracker.getInstance().getString("ScHq4mu4yoxQJ3S1zIBq", null))
        // The exam kept before the sync now holds a non-empty explanation and one article
        // reference for question 2001.
        val stored = JSONArray(AppPreferences.getInstance().getString("W1i5MbtNGxBgKJ6mFT4p", null))
            .getJSONObject(0).getJSONArray("chestionars").getJSONObject(0)
        assertTrue(stored.getString("explanation").isNotEmpty())
        assertEquals(1, stored.getJSONArray("articleReferences").length())
    }

    @Test fun laterStartUsesStoredValuesWithoutServer() {
        // With the key and iv already kept, as a first start leaves them, the sync must not call
        // the server.
        Tracker.getInstance().putString("eWZL9BT0TmE84aps2Jd3", ConfigServer.dataKey.getProperty("key"))
        Tracker.getInstance().putString("ScHq4mu4yoxQJ3S1zIBq", ConfigServer.dataKey.getProperty("iv"))

        startSync()

        assertEquals(0, server.requests.get())
        assertEquals(Category.values().size, App.instance.dbResult!!.questionnaires.size)
    }

    @Test fun serverErrorFailsWithoutStoringOrLoading() {
        // From here on, every request answers 500.
        server.failWith(500)
        try {
            startSync()
            fail("sync succeeded against a failing server")
        } catch (expected: retrofit2.HttpException) {
            assertEquals(500, expected.code())
        }
        // The failed sync stored neither loaded data nor the key.
        assertNull(App.instance.dbResult)
        assertNull(Tracker.getInstance().getString("eWZL9BT0TmE84aps2Jd3", null))
    }
}
