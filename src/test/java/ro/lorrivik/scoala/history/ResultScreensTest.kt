/*
 * Tests the screens that read what an exam keeps: the last exam review, the history list and the
 * reports. Helpers store a LastExam where ExamTest finds the ended exam, and save history through
 * HistoryRepository. They then build the screen, and any screen it starts is built from the
 * recorded intent. Taps move Robolectric's clock 300 ms first. Ad flags and Koin are reset after
 * each test.
 */
package ro.lorrivik.scoala.history

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ads.AdsInitState
import app.explanation.ExplanationLimitFragment
import app.explanation.QuizQuestionSheet
import app.quota.ExplanationQuota
import com.google.android.gms.ads.MobileAds
import com.jalralor.ads.PrivateConsentStatus
import privacy.ConsentConnector
import ro.lorrivik.scoala.core.App
import androidx.viewpager2.widget.ViewPager2
import app.data.Category
import app.history.HistoryRepository
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.Config
import prefs.AppPreferences
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.favorite.FavoritesStore
import ro.lorrivik.scoala.lastexam.LastExamActivity
import ro.lorrivik.scoala.models.Answer
import ro.lorrivik.scoala.models.Chestionar
import ro.lorrivik.scoala.models.LastExam
import ro.lorrivik.scoala.stats.StatsActivity
import user.PremiumStatus
import viewhelpers.FragmentPagerHelper
import java.time.Duration

/**
 * J5 last exam review, J6 exam history, J7 reports, from what the exam keeps: the last exam and
 * the four counters in preferences, the history through HistoryRepository. ClickThrottle reads
 * Robolectric's clock, as in ExamTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.core.ClickThrottle"])
class ResultScreensTest {

    private val prefs get() = AppPreferences.getInstance()

    @After
    fun tearDown() {
        // Undoes the ad state that aWatchedVideoOpensTheExplanationOfTheReviewedQuestion sets.
        MobileAds.testFill = false
        AdsInitState.getInstance().initialized = false
        stopKoin()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A tap past the 250 ms click throttle. */
    private fun View.tap() {
        idle(300)
        performClick()
        idle()
    }

    /** Three answered questions of category B; in each the user ticked only the second answer. */
    private fun exam(correct: Int, createdAt: Long = 1_700_000_000_000) = LastExam(correct, 3 - correct, 0, "12:34", 90_000, createdAt,
        List(3) {
            // Ids 0 to 2, all alike apart from id and text. The count given sets only the exam's
            // totals and its pass, two or more right, not the ticks.
            Chestionar(it.toLong(), "Question $it", Category.B,
                listOf(Answer("Yes", true, false), Answer("No", false, true), Answer("Maybe", false, false)),
                null, "Because.", null, true, false)
        }, correct >= 2)

    /**
     * Stored under the key ExamTest reads for the ended exam.
     */
    private fun keepLastExam(exam: LastExam) = prefs.putString("1nFdnSv3n2iLI19kvMKx", LastExam.serialize(exam))

    /**
     * Builds the activity, takes it through setup and runs what it posted.
     */
    private fun <T : Activity> start(type: Class<T>) = Robolectric.buildActivity(type).setup().get().also { idle() }

    /**
     * The next recorded intent started through the application, or null if none was.
     */
    private fun nextStarted() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun openLastExamFromReports(): LastExamActivity {
        // Reports must start the review through a recorded intent, and the review is then built
        // from that intent.
        start(StatsActivity::class.java).findViewById<View>(R.id.btn_show_last_exam).tap()
        val intent = nextStarted()
        assertEquals(LastExamActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(LastExamActivity::class.java, intent).setup().get().also { idle() }
    }

    @Test
    fun lastExamReviewPagesThroughTheAnswersGivenLocked() {
        keepLastExam(exam(correct = 1))
        val review = openLastExamFromReports()
        val pager = review.findViewById<ViewPager2>(R.id.viewPager)
        // Finds the fragment the pager shows now, so it is called again after each move.
        fun page() = FragmentPagerHelper.findFragment(pager, review.supportFragmentManager)!!.requireView()

        // The title counts from 1: index 0 of 3 shows #1/3.
        assertEquals("#1/3", review.text(R.id.tv_title))
        assertEquals("Question 0", page().findViewById<TextView>(R.id.tv_question).text.toString())
        // The answers block is hidden, yet row b is disabled and still shows "No" as its second
        // child.
        assertEquals(View.GONE, page().findViewById<View>(R.id.ll_answers).visibility)
        assertFalse(page().findViewById<View>(R.id.ll_answer_b).isEnabled)
        assertEquals("No", (page().findViewById<android.view.ViewGroup>(R.id.ll_answer_b).getChildAt(1) as TextView).text.toString())
        assertEquals(View.VISIBLE, review.findViewById<View>(R.id.btn_explanation_header).visibility)

        // Two taps on the toggle add the question to favourites and then remove it.
        page().findViewById<View>(R.id.rl_btn_toggle_favorite).tap()
        assertTrue(FavoritesStore.getInstance().isFavorite(exam(1).chestionars[0]))
        page().findViewById<View>(R.id.rl_btn_toggle_favorite).tap()
        assertFalse(FavoritesStore.getInstance().isFavorite(exam(1).chestionars[0]))

        // Moving the pager updates both the title and the shown page.
        pager.currentItem = 1
        idle()
        assertEquals("#2/3", review.text(R.id.tv_title))
        assertEquals("Question 1", page().findViewById<TextView>(R.id.tv_question).text.toString())
    }

    @Test
    fun aWatchedVideoOpensTheExplanationOfTheReviewedQuestion() {
        MobileAds.testFill = true
        GlobalContext.get().get<ConsentConnector>().setStatus(PrivateConsentStatus.PERSONALIZED)
        App.instance.initAds()
        val quota = GlobalContext.get().get<ExplanationQuota>()
        // Uses up the daily explanation limit with other ids, so question 0's explanation needs
        // the video.
        repeat(quota.dailyLimit) { quota.recordChestionar(exam(1).chestionars[0].copy(id = 100L + it)) }
        keepLastExam(exam(correct = 1))
        val review = openLastExamFromReports()

        review.findViewById<View>(R.id.btn_explanation_header).tap()
        // The limit fragment is the last one added to the review.
        val limit = review.supportFragmentManager.fragments.last() as ExplanationLimitFragment
        limit.requireView().findViewById<View>(R.id.rl_btn_watch_video).tap()
        val sheet = review.supportFragmentManager.fragments.last()
        assertTrue(sheet is QuizQuestionSheet)
        assertEquals("Question 0", sheet.requireView().findViewById<TextView>(R.id.tv_question).text.toString())
    }

    @Test
    fun swipeHintShowsOnTheFirstThreeOpeningsOnly() {
        keepLastExam(exam(correct = 2))
        // Four openings through reports: the hint shows on the first three and is gone on the
        // fourth, so a count persists across activities.
        val shown = List(4) { openLastExamFromReports().findViewById<View>(R.id.rl_swipe).visibility }
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE), shown)
    }

    /**
     * runBlocking because saveExam and loadExams suspend.
     */
    private fun keepHistory(vararg exams: LastExam) = runBlocking {
        val repository = GlobalContext.get().get<HistoryRepository>()
        exams.forEach { repository.saveExam(it) }
    }

    @Test
    fun premiumUserSeesTheHistoryAndOpensAnEntry() {
        // Two exams with createdAt 1 and 2; the first row opens createdAt 2, so the list puts the
        // newest first.
        keepHistory(exam(correct = 3, createdAt = 1), exam(correct = 0, createdAt = 2))
        PremiumStatus().setPremium()
        val history = start(ChestionarsHistoryActivity::class.java)
        // 600 ms of looper time before the list and overlays are read.
        idle(600)
        val list = history.findViewById<RecyclerView>(R.id.rv_history)

        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(View.GONE, history.findViewById<View>(R.id.ll_upgrade_required).visibility)
        assertEquals(View.GONE, history.findViewById<View>(R.id.iv_blur).visibility)
        list.findViewHolderForAdapterPosition(0)!!.itemView.tap()
        val opened = nextStarted()
        assertEquals(LastExamActivity::class.java.name, opened.component!!.className)
        assertEquals(2L, LastExam.deserialize(opened.getStringExtra("1nFdnSv3n2iLI19kvMKx")!!).createdAt)
    }

    @Test
    fun freeUserSeesTheHistoryBlurredAndFrozenWithTheUpgradeBox() {
        // a full history is longer than the screen, and the upgrade box stays on it
        keepHistory(*Array(5) { exam(correct = 3, createdAt = it.toLong()) })
        val history = start(ChestionarsHistoryActivity::class.java)
        val list = history.findViewById<RecyclerView>(R.id.rv_history)
        // The list is frozen as soon as the screen is built, before the 600 ms wait.
        assertTrue(list.isLayoutSuppressed)
        idle(600)

        assertEquals(View.VISIBLE, history.findViewById<View>(R.id.iv_blur).visibility)
        assertTrue(history.findViewById<android.widget.ImageView>(R.id.iv_blur).drawable != null)
        assertEquals(View.VISIBLE, history.findViewById<View>(R.id.ll_upgrade_required).visibility)
        // The upgrade box text holds the number 5.
        assertTrue(history.text(R.id.tv_feature_description).contains("5"))
        list.findViewHolderForAdapterPosition(0)!!.itemView.tap()
        // Tapping an entry starts nothing for a free user.
        assertNull(nextStarted())
        // The button is on screen even though the list is longer than the screen.
        assertTrue(history.findViewById<View>(R.id.btn_see_premium).getGlobalVisibleRect(android.graphics.Rect()))
        history.findViewById<View>(R.id.btn_see_premium).tap()
        assertEquals("ro.lorrivik.scoala.premium.ActivityPremium", nextStarted().component!!.className)
    }

    @Test
    fun historyKeepsTheNewestFiveExams() {
        // Seven exams with createdAt 0 to 6 are saved. loadExams keeps 6 down to 2, newest first.
        keepHistory(*Array(7) { exam(correct = 1, createdAt = it.toLong()) })
        val kept = runBlocking { GlobalContext.get().get<HistoryRepository>().loadExams()!! }
        assertEquals(listOf(6L, 5L, 4L, 3L, 2L), kept.map { it.createdAt })
    }

    @Test
    fun reportsShowTheCountersAndEachResetClearsItsOwn() {
        keepLastExam(exam(correct = 1))
        // Counters are given as 2 and 1 for exams and 3 and 4 for questions; the assertions below
        // show how each is used.
        prefs.putInt("4W7sLxQPtXflv1PWWKli", 2)
        prefs.putInt("kKXyosBmJg6fwbFwvPE3", 1)
        prefs.putInt("4MyF91hiuFpxJ1PCDLyf", 3)
        prefs.putInt("NauyL9TvvDNMRQLlf9SR", 4)
        val stats = start(StatsActivity::class.java)
        fun shown() = listOf(R.id.tv_total_exams, R.id.tv_succeed_exams, R.id.tv_exams_failed, R.id.tv_success_ratio,
            R.id.tv_total_chestions, R.id.tv_correct_question_count, R.id.tv_wrong_questions_count, R.id.tv_questions_ratio)
            .map { stats.text(it) }

        // Last exam fields: 1 right, 2 wrong of 3, 0 left, 12:34 left on the clock.
        assertEquals(listOf("1", "2", "0", "12:34"),
            listOf(R.id.tv_correct_answer_count, R.id.tv_wrong_answer_count, R.id.tv_questions_left, R.id.tv_time_left).map { stats.text(it) })
        // Exams: 2 + 1 = 3 total, 2 passed, 1 failed, and 2/3 is shown as 66%. Questions: 3 + 4 =
        // 7 total, 3 right, 4 wrong, and 3/7 is shown as 42%. Both ratios are cut down, not
        // rounded.
        assertEquals(listOf("3", "2", "1", "66%", "7", "3", "4", "42%"), shown())

        stats.findViewById<View>(R.id.btn_reset_exams_stats).tap()
        // A reset ratio reads "0 %" with a space, unlike the computed ratios. The question figures
        // stay as they were.
        assertEquals(listOf("0", "0", "0", "0 %", "7", "3", "4", "42%"), shown())
        // Defaults of -1 keep a removed key from passing as 0.
        assertEquals(0, prefs.getInt("4W7sLxQPtXflv1PWWKli", -1) + prefs.getInt("kKXyosBmJg6fwbFwvPE3", -1))

        stats.findViewById<View>(R.id.btn_reset_questions_stats).tap()
        assertEquals(listOf("0", "0", "0", "0 %", "0", "0", "0", "0 %"), shown())
        assertEquals(0, prefs.getInt("4MyF91hiuFpxJ1PCDLyf", -1) + prefs.getInt("NauyL9TvvDNMRQLlf9SR", -1))
    }
}
