/*
 * Drives the learning screen end to end under Robolectric. Each test puts category B questions
 * into App.instance.dbResult and any stored progress into AppPreferences, builds
 * LearningMediumActivity, and taps through the info page and then the question pager. Clicks go
 * through helpers that wait past the app's click throttle and then advance the paused main looper,
 * so posted work has run before the next assertion. Every controller built is kept in opened so
 * tearDown can destroy it and stop the pager's timer. Koin is stopped after each test so the next
 * test's App can start it again.
 */
package ro.lorrivik.scoala.learning

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.Category
import app.data.DBResult
import app.learning.LearningMediumFragment
import com.jalralor.ads.PrivateConsentStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.AppPreferences
import privacy.ConsentConnector
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.models.Answer
import ro.lorrivik.scoala.models.Chestionar
import java.time.Duration
import java.util.EnumMap

/**
 * J8: menu → learning info page → question pager (category B): check, wrong answer shown, auto-advance,
 * progress resumed, completion summary, and the learning rate-us prompt.
 */
@RunWith(RobolectricTestRunner::class)
class LearningTest {

    private val prefs get() = AppPreferences.getInstance()

    @Before
    fun setUp() {
        // Auto-advance is off by default so that a right answer waits for the next button; only
        // aRightAnswerMovesOnByItselfWhenAutoAdvanceIsOn turns it back on, before the activity is
        // built.
        prefs.putBoolean(AUTO_ADVANCE, false)
        // Consent already given, so the consent prompt does not hold back the rate-us prompt.
        GlobalContext.get().get<ConsentConnector>().setStatus(PrivateConsentStatus.PERSONALIZED)
    }

    /**
     * Holds every controller built by open, in order; reopeningResumesOnTheLastQuestionSeen
     * removes its first one by hand so that tearDown never destroys it a second time.
     */
    private val opened = mutableListOf<ActivityController<LearningMediumActivity>>()

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() } // stops the pager's seconds timer
        // stopKoin clears Koin's global context, because each test gets a fresh App that starts
        // Koin again.
        stopKoin()
    }

    /**
     * Builds a question whose text is Question followed by its id and whose first answer, shown in
     * row ll_answer_a, is the only right one; rows b and c are wrong.
     */
    private fun question(id: Long) = Chestionar(id, "Question $id", Category.B, listOf(
        Answer("right", true, false), Answer("wrong", false, false), Answer("also wrong", false, false)),
        null, null, null, false, false)

    /**
     * Replaces the app's data with count questions in category B only, with ids 1 to count, then
     * builds, starts, resumes and shows the activity and records its controller. The activity
     * reads this data and the preferences while it is created, so both must be set before this
     * call.
     */
    private fun open(count: Int): LearningMediumActivity {
        App.instance.dbResult = DBResult(questionnaires = EnumMap<Category, List<Chestionar>>(Category::class.java)
            .apply { put(Category.B, List(count) { question(it + 1L) }) })
        return Robolectric.buildActivity(LearningMediumActivity::class.java).also { opened += it }.setup().visible().get()
    }

    /**
     * Opens the info page and taps its start row, which lands on the question pager at the stored
     * position.
     */
    private fun startQuestions(count: Int) = open(count).apply { click(R.id.rl_start_preparation) }

    /**
     * Each round taps next, which leaves the page just answered, and then answers the new page
     * right. It must therefore follow an answer, as it does in the rate-prompt tests.
     */
    private fun LearningMediumActivity.answerRight(times: Int) = repeat(times) {
        page().click(R.id.rl_btn_next_question)
        answer(R.id.ll_answer_a)
    }

    /**
     * Advances the paused main looper by ms of virtual time and runs every message that falls due
     * in that span.
     */
    private fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Waits in real time and clicks, then idles one second so that whatever the click posts has
     * run before the caller asserts.
     */
    private fun View.click(id: Int) {
        Thread.sleep(300) // the shared click throttle drops a click within 250 ms of the last one
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * The activity variants search the whole window, so they find views of the activity and of its
     * fragments alike.
     */
    private fun Activity.click(id: Int) = window.decorView.click(id)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.text(id: Int) = window.decorView.text(id)

    /**
     * Finds the learning fragment by its tag and returns the root view of its current player
     * fragment; the !! fails the test when no question page is shown.
     */
    private fun LearningMediumActivity.page(): View = (supportFragmentManager
        .findFragmentByTag("TAG_FRAGMENT_LEARNING") as LearningMediumFragment).playerFragment!!.requireView()

    /**
     * Picks an answer row on the page and then submits it with btn_send, which is looked up across
     * the whole window.
     */
    private fun LearningMediumActivity.answer(row: Int) {
        page().click(row)
        click(R.id.btn_send)
    }

    @Test
    fun infoPageShowsStoredProgressThenStartsTheQuestions() {
        prefs.putInt(CORRECT, 2)
        prefs.putInt(WRONG, 1)
        prefs.putLong(SECONDS, 90L) // the pager adds one a second
        val learning = open(3)
        // 90 stored seconds show as 01:30, and 2 right out of 2 + 1 answered shows as 66%, so the
        // fraction is cut down rather than rounded to 67.
        assertEquals("01:30", learning.text(R.id.tv_time_spent))
        assertEquals("66%", learning.text(R.id.tv_answers_percent))
        // Stored progress turns the start button into the continue label.
        assertEquals(learning.getString(R.string.btn_continue_preparation), learning.text(R.id.tv_btn_start_exam))
        learning.click(R.id.rl_start_preparation)
        // With no stored position, the pager opens on the first of three questions.
        assertEquals("#1/3", learning.text(R.id.tv_position))
        assertEquals("Question 1", learning.page().text(R.id.tv_question))
    }

    @Test
    fun aWrongAnswerShowsTheRightOneAndNextMovesOn() {
        val learning = startQuestions(3)
        val page = learning.page()
        // Row b is wrong. The wrong-result panel appears, the picked row turns red, the right row
        // a turns yellow, and the stored wrong count goes from 0 to 1.
        learning.answer(R.id.ll_answer_b)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ll_result_wrong).visibility)
        // Each row's background is a plain ColorDrawable, so its color can be compared with the
        // resource colour.
        fun rowColor(id: Int) = (page.findViewById<View>(id).background as ColorDrawable).color
        assertEquals(ContextCompat.getColor(learning, R.color.color_red), rowColor(R.id.ll_answer_b))
        assertEquals(ContextCompat.getColor(learning, R.color.color_yellow), rowColor(R.id.ll_answer_a))
        assertEquals(1, prefs.getInt(WRONG, 0))
        // With auto-advance off, only the next button moves the pager on.
        page.click(R.id.rl_btn_next_question)
        assertEquals("#2/3", learning.text(R.id.tv_position))
    }

    @Test
    fun aRightAnswerMovesOnByItselfWhenAutoAdvanceIsOn() {
        prefs.putBoolean(AUTO_ADVANCE, true)
        val learning = startQuestions(3)
        learning.answer(R.id.ll_answer_a)
        idle(3000) // the fade of the next button, after which the page moves on
        assertEquals("#2/3", learning.text(R.id.tv_position))
        assertEquals("Question 2", learning.page().text(R.id.tv_question))
    }

    @Test
    fun reopeningResumesOnTheLastQuestionSeen() {
        val first = startQuestions(3)
        // Moving right once brings up question 2. The first activity is then destroyed and taken
        // out of opened before the second one is built.
        first.click(R.id.rl_arrow_right)
        opened.removeAt(0).pause().stop().destroy()
        val again = open(3)
        // The info page counts the questions seen so far, which is 2 here.
        assertEquals("2", again.text(R.id.tv_questions_traversed))
        again.click(R.id.rl_start_preparation)
        assertEquals("#2/3", again.text(R.id.tv_position))
        assertEquals("Question 2", again.page().text(R.id.tv_question))

        // A position past a list that has since become shorter opens on its last question.
        prefs.putInt(POSITION, 5)
        // This builds a third activity, which is added to opened like the second.
        assertEquals("Question 3", startQuestions(3).page().text(R.id.tv_question))
    }

    @Test
    fun theLastAnswerBringsTheCompletionSummary() {
        // With two questions and stored position 1, a single right answer is enough to bring up
        // the summary.
        prefs.putInt(POSITION, 1)
        val learning = startQuestions(2)
        learning.answer(R.id.ll_answer_a)
        val results = learning.findViewById<View>(R.id.layout_results)
        assertEquals(View.VISIBLE, results.visibility)
        assertEquals("Ai terminat Categoria B!", results.text(R.id.tv_title))
        // No counts are stored, so the one right answer gives 1 correct and 1 of 1, which is 100%.
        assertEquals("1", results.text(R.id.tv_correct_answers_count))
        assertEquals("100%", results.text(R.id.tv_ratio_value))
    }

    @Test
    fun ratePromptAfterThreeRightInARowThenThePlayStore() {
        // Six questions leave room for right, wrong, right, right, right without reaching the end,
        // where the summary would appear instead.
        val learning = startQuestions(6)
        learning.answer(R.id.ll_answer_a)
        learning.page().click(R.id.rl_btn_next_question)
        learning.answer(R.id.ll_answer_b) // a wrong answer starts the run again
        learning.answerRight(2)
        // Only two right answers in a row have been given since the wrong one, so no dialog is
        // shown yet.
        assertEquals(0, ShadowDialog.getShownDialogs().size)
        learning.answerRight(1)
        val prompt = ShadowDialog.getLatestDialog()
        // The third right answer in a row brings the prompt, and its text counts every right
        // answer given: questions 1, 3, 4 and 5 make 4.
        assertEquals("Ai răspuns corect la 4 întrebări.", prompt.findViewById<TextView>(R.id.tv_subtitle).text.toString())
        Thread.sleep(1000) // its buttons wait a second
        prompt.findViewById<View>(R.id.btn_rate).performClick()
        idle()
        assertFalse(prompt.isShowing)
        assertEquals(Intent.ACTION_VIEW, shadowOf(learning).nextStartedActivity.action)
        // Rating closes the dialog, starts a view intent and stores false under this key. The key
        // is read with a default of true, so a missing write would fail the test.
        assertFalse(prefs.getBoolean("ljSJVrgFqjMoCzSV13VG", true))
    }

    @Test
    fun noRatePromptWithin48HoursOfTheLastOne() {
        // A timestamp 47 hours in the past is stored under this key before the activity opens.
        prefs.putLong("k3nVJR6MrH1h7WIQELw2", System.currentTimeMillis() - 47 * 3600_000L)
        val learning = startQuestions(5)
        learning.answer(R.id.ll_answer_a)
        // One right answer and then three more make four in a row, which is past the three that
        // bring the prompt in the other test, yet no dialog is shown.
        learning.answerRight(3)
        assertEquals(0, ShadowDialog.getShownDialogs().size)
    }

    /**
     * Preference keys as the app stores them. They are compared as exact strings, so they must
     * match the keys the app reads and writes.
     */
    private companion object {
        const val CORRECT = "ROCyMznbYC7dJqO9shgp"
        const val WRONG = "Xjgx9ipLMwd5WfrvDXlu"
        const val POSITION = "h2GZJaQLDdHoKR0U3lL1"
        const val SECONDS = "G1stjQJPvvHcO1klzxVJ"
        const val AUTO_ADVANCE = "RMN8eZA4XeqZXOFGnv2A"
    }
}
