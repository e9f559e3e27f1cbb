/*
 * Checks the upgrade steps that run when the stored version code is older than the current one.
 * startAfter stores old-form data under fixed preference keys, sets the stored version code and
 * runs the migration runner from Koin. It then checks the code is raised to 61. Steps apply or not
 * by the starting code: 5 runs them all, 40 skips some, and 0, a fresh install, runs none. A
 * stored exam list that cannot be parsed is dropped whole.
 */
package app.setup

import android.content.Context
import app.data.Category
import c6.Analytics
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import prefs.AppPreferences
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.favorite.FavoritesStore
import ro.lorrivik.scoala.models.Answer
import ro.lorrivik.scoala.models.Chestionar

/**
 * J19: the steps that App's start runs when the stored version code is older than this one; the
 * exams that the history keeps are rewritten to the current form.
 */
@RunWith(RobolectricTestRunner::class)
class MigrationTest {

    private val prefs get() = AppPreferences.getInstance()
    /**
     * A getter, so every read goes through the current App instance.
     */
    private val consent get() = App.instance.getSharedPreferences("consent_component", Context.MODE_PRIVATE)
    private val favourite = Chestionar(1184L, "q", Category.B, listOf(Answer("Yes", true, false)), null, null, null, false, false)

    @After
    fun tearDown() {
        // The application registers itself on the shared EventBus at start; unregistering and
        // stopping Koin lets the next test's application start again.
        EventBus.getDefault().unregister(App.instance)
        stopKoin()
    }

    /**
     * Returns the first question of the first stored exam.
     */
    private fun storedExam() = JSONArray(prefs.getString("W1i5MbtNGxBgKJ6mFT4p", null))
        .getJSONObject(0).getJSONArray("chestionars").getJSONObject(0)

    /** What App.onCreate does, with the given version code stored by an earlier install. */
    private fun startAfter(versionCode: Int) {
        // Seeds a favourite, a second stored entry, an exam in the old form (lowercase category,
        // answer text under "answer", one answer empty) and a consent status in the consent
        // preferences.
        FavoritesStore.getInstance().addFavorite(favourite)
        prefs.putString("1nFdnSv3n2iLI19kvMKx", "{}")
        prefs.putString("W1i5MbtNGxBgKJ6mFT4p",
            """[{"chestionars":[{"id":7,"category":"b","answers":[{"answer":"Yes"},{"answer":""}]}]}]""")
        consent.edit().putInt("KEY_CONSENT_STATUS", 2).commit()
        prefs.putInt("MVY8n1B8yzaD2aMORK3s", versionCode)
        GlobalContext.get().get<AppMigrationRunner>().migrate()
        // Whatever the starting code, the migration ends with the current code, 61, stored.
        assertEquals(61, prefs.getInt("MVY8n1B8yzaD2aMORK3s", 0))
    }

    @Test
    fun anUpgradeFromAnOldVersionRunsEveryStep() {
        startAfter(versionCode = 5)

        // From version 5 the favourite is dropped and the seeded entry removed.
        assertFalse(FavoritesStore.getInstance().isFavorite(favourite))
        assertNull(prefs.getString("1nFdnSv3n2iLI19kvMKx", null))
        val exam = storedExam()
        assertEquals("B", exam.getString("category"))
        val answers = exam.getJSONArray("answers")
        // The first answer's text moves from "answer" to "text" and its old key is gone, while the
        // empty answer keeps its "answer" key with the empty value.
        assertEquals("Yes", answers.getJSONObject(0).getString("text"))
        assertFalse(answers.getJSONObject(0).has("answer"))
        assertEquals("", answers.getJSONObject(1).getString("answer"))
        // The old consent entry is removed, and the status it held is reported as a ConsentStatus
        // analytics event.
        assertFalse(consent.contains("KEY_CONSENT_STATUS"))
        val status = GlobalContext.get().get<Analytics>().events.last { it.name == "ConsentStatus" }
        assertEquals("PERSONALIZED", status.properties!!.getString("status"))
    }

    @Test
    fun aVersionPastAStepSkipsIt_aFreshInstallRunsNone() {
        // From 40 the favourite and exam steps are skipped, yet the consent entry is still
        // removed, so that step lies past 40.
        startAfter(versionCode = 40)
        assertTrue(FavoritesStore.getInstance().isFavorite(favourite))
        assertEquals("b", storedExam().getString("category"))
        assertFalse(consent.contains("KEY_CONSENT_STATUS"))

        // startAfter seeds everything again; a stored code of 0 counts as a fresh install and
        // leaves all of it untouched.
        startAfter(versionCode = 0)
        assertEquals("{}", prefs.getString("1nFdnSv3n2iLI19kvMKx", null))
        assertTrue(consent.contains("KEY_CONSENT_STATUS"))
    }

    @Test
    fun storedExamsThatDoNotParseAreDropped() {
        // The exam lacks the fields the conversion reads; starting from 30 the whole stored list
        // is removed rather than kept half-converted.
        prefs.putString("W1i5MbtNGxBgKJ6mFT4p", """[{"chestionars":[{"answers":[]}]}]""")
        prefs.putInt("MVY8n1B8yzaD2aMORK3s", 30)
        GlobalContext.get().get<AppMigrationRunner>().migrate()

        assertNull(prefs.getString("W1i5MbtNGxBgKJ6mFT4p", null))
    }
}
