/*
 * Drives the learning screen with a fixed database of one road-code legislation and six category B
 * questions, then opens explanation sheets from the question page. The tests check four things:
 * the free daily limit and its video unlock, the limit's reset when the stored day differs,
 * premium users going past the limit, and the article rows and favourite toggle inside a sheet.
 * Each test enables the ads test fill and stores personalised consent before ads start. Clicks go
 * through click(), which runs the main looper forward so posted work and the throttle's clock both
 * move between clicks.
 */
package app.explanation

import ads.AdsInitState
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.data.ArticleReference
import app.data.Category
import app.data.DBResult
import app.data.Legislation
import app.data.LegislationType
import app.learning.LearningMediumFragment
import app.quota.ExplanationQuota
import com.google.android.gms.ads.MobileAds
import com.jalralor.ads.PrivateConsentStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import privacy.ConsentConnector
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.favorite.FavoritesStore
import ro.lorrivik.scoala.learning.LearningMediumActivity
import ro.lorrivik.scoala.legislation.LegislationDetailsActivity
import ro.lorrivik.scoala.models.Answer
import ro.lorrivik.scoala.models.Article
import ro.lorrivik.scoala.models.Chestionar
import user.PremiumStatus
import java.time.Duration
import java.util.EnumMap

/**
 * J9 from the learning screen: explanations up to the daily limit, the limit sheet, the rewarded
 * unlock through the Mobile Ads stand-in, the new day, premium, and the sheet's article rows.
 * ClickThrottle reads Robolectric's clock, which stands still between the clicks of a test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.core.ClickThrottle"])
class ExplanationTest {

    /**
     * Its id and single article number match the 1 and 7 in each question's article reference,
     * which the article-row test expects to open this legislation at article 7.
     */
    private val code = Legislation(1, LegislationType.ROAD_CODE,
        listOf(Article(7, 1, LegislationType.ROAD_CODE, "Art. 7", listOf("Full text"))), "Road code", "Chapter I", "CR")
    private lateinit var controller: ActivityController<LearningMediumActivity>
    private lateinit var screen: LearningMediumActivity
    /**
     * A getter, so each read looks the quota up in whichever Koin context is current; tearDown
     * stops the one a test ran with.
     */
    private val quota get() = GlobalContext.get().get<ExplanationQuota>()

    @Before
    fun setUp() {
        MobileAds.testFill = true
        GlobalContext.get().get<ConsentConnector>().setStatus(PrivateConsentStatus.PERSONALIZED)
        App.instance.initAds()
        idle()
    }

    @After
    fun tearDown() {
        // The controller is only set by open(), which every test calls, so this assumes open()
        // ran.
        controller.pause().stop().destroy()
        MobileAds.testFill = false
        // Flags left on would carry into the next test, whose application gets a new Koin context
        // once this one is stopped.
        AdsInitState.getInstance().initialized = false
        stopKoin()
    }

    /**
     * Advances the paused main looper by ms of simulated time, running what falls due; with 0 it
     * runs only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun question(id: Long) = Chestionar(id, "Question $id", Category.B,
        listOf(Answer("right", true, false), Answer("wrong", false, false), Answer("no", false, false)),
        null, "Explanation $id", listOf(ArticleReference(id, LegislationType.ROAD_CODE, 1, 7, "Summary")), false, false)

    private fun open() {
        // Replaces the app's data before the activity reads it: six questions with ids 1 to 6, the
        // first of which appears after start preparation.
        App.instance.dbResult = DBResult(roadCode = listOf(code), trafficRegulation = emptyList(),
            questionnaires = EnumMap<Category, List<Chestionar>>(Category::class.java)
                .apply { put(Category.B, List(6) { question(it + 1L) }) })
        controller = Robolectric.buildActivity(LearningMediumActivity::class.java).setup().visible()
        screen = controller.get()
        click(screen.window.decorView, R.id.rl_start_preparation)
    }

    private fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        // The 500 ms advance lets delayed UI work finish and moves the clock ClickThrottle reads,
        // so the next click is not taken as part of the same burst.
        idle(500)
    }

    /**
     * Returns the view of the page behind the sheets, where the favourite label is read; it
     * assumes the learning fragment and its player are in place.
     */
    private fun page() = (screen.supportFragmentManager.findFragmentByTag("TAG_FRAGMENT_LEARNING")
        as LearningMediumFragment).playerFragment!!.requireView()

    /** Opens the explanation of the current question and returns the sheet that came up. */
    private fun explain(): DialogFragment {
        click(screen.window.decorView, R.id.btn_explanation_header)
        // The newest fragment is taken to be the sheet the click opened, whether the question
        // sheet or the limit sheet.
        return screen.supportFragmentManager.fragments.last() as DialogFragment
    }

    private fun sheetQuestion(sheet: DialogFragment) =
        sheet.requireView().findViewById<TextView>(R.id.tv_question).text.toString()

    /**
     * Each round uses one explanation, closes its sheet and moves to the next question; for
     * example, three rounds use questions 1 to 3 and leave question 4 showing.
     */
    private fun explainAndMoveOn(times: Int) = repeat(times) {
        val sheet = explain()
        assertTrue(sheet is QuizQuestionSheet)
        sheet.dismiss()
        idle()
        click(screen.window.decorView, R.id.rl_arrow_right)
    }

    @Test
    fun aFreeUserStopsAtTheDailyLimitAndAWatchedVideoOpensTheNextOne() {
        open()
        explainAndMoveOn(3)
        // After three explanations the fourth opens the limit sheet instead of the question.
        val limit = explain()
        assertTrue(limit is ExplanationLimitFragment)

        click(limit.requireView(), R.id.rl_btn_watch_video)
        // The unlock closes the limit sheet and opens question 4's explanation at once; afterwards
        // the quota reports a daily limit of 6.
        assertNull(screen.supportFragmentManager.findFragmentByTag("TAG_FRAGMENT_EXPLANATION_LIMIT"))
        val sheet = screen.supportFragmentManager.fragments.last() as DialogFragment
        assertTrue(sheet is QuizQuestionSheet)
        assertEquals("Question 4", sheetQuestion(sheet))
        assertEquals(6, quota.dailyLimit)
    }

    @Test
    fun theLimitStartsAgainOnANewDay() {
        open()
        explainAndMoveOn(3)
        // Question 4 is blocked under the current day's count before the stored day is changed.
        assertTrue(quota.isBlocked(question(4)))
        // The quota was counted yesterday; the app kept running.
        quota.editor.putInt("DAY_OF_YEAR", quota.dayOfYear % 365 + 1).commit()
        assertTrue(explain() is QuizQuestionSheet)
    }

    @Test
    fun aPremiumUserIsNotLimited() {
        PremiumStatus().setPremium()
        open()
        // Five explanations with no limit sheet, then a sixth still opens the question sheet.
        explainAndMoveOn(5)
        assertTrue(explain() is QuizQuestionSheet)
    }

    @Test
    fun anArticleRowOpensTheLegislationAtThatArticle_andTheFavouriteToggleUpdatesThePage() {
        open()
        val sheet = explain()
        assertEquals("Explanation 1", sheet.requireView().findViewById<TextView>(R.id.tv_explanation).text.toString())
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The sheet's RecyclerView is measured and laid out by hand so that it creates view
        // holders to inspect; the chapter row reads "CR - Chapter I", built from the legislation's
        // fields.
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 2000)
        val holder = rows.findViewHolderForAdapterPosition(1)!!
        val row = holder.itemView
        assertEquals("CR - Chapter I", row.findViewById<TextView>(R.id.tv_chapter).text.toString())
        // The whole article replaces its button; the row, bound again as a recycled one, offers it again.
        click(row, R.id.btn_show_entire_article)
        assertEquals(View.GONE, row.findViewById<View>(R.id.btn_show_entire_article).visibility)
        (rows.adapter as ExplanationAdapter).bindViewHolder(holder as ExplanationAdapter.BaseViewHolder, 1)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.btn_show_entire_article).visibility)
        click(row, R.id.tv_article_name)
        val started = shadowOf(screen).nextStartedActivity
        // Intents have no value equality, so the started intent is compared with the one
        // createIntent builds, by component and then extra by extra.
        val expected = LegislationDetailsActivity.createIntent(screen, code, 7)
        assertEquals(expected.component, started.component)
        expected.extras!!.keySet().forEach { assertEquals(expected.extras!!.get(it), started.extras!!.get(it)) }

        click(sheet.requireView(), R.id.rl_btn_toggle_favorite)
        assertTrue(FavoritesStore.getInstance().isFavorite(question(1)))
        // Toggling in the sheet must also update the page behind it, whose label now offers
        // removal.
        assertEquals(screen.getString(R.string.txt_btn_remove_from_favorite),
            page().findViewById<TextView>(R.id.tv_add_to_favorites).text.toString())
    }
}
