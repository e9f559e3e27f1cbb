/*
 * Drives the exam screen end to end under Robolectric. openCategories puts 30 category B questions
 * into App.dbResult and builds ChestionarActivity, and startExam then taps category B and the
 * start button. From there, answer and click step through questions, and each click first moves
 * the main looper's clock by 300 ms. The outcome is read back from preferences, where the ended
 * exam, the history list and the counters are kept, and from the newest dialog via ShadowDialog.
 * The io scheduler is swapped for trampoline before each test, and Rx hooks, ad flags and Koin are
 * reset after, so one test's state does not reach the next.
 */
package ro.lorrivik.scoala.chestionars

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import c6.Analytics
import com.google.android.gms.ads.MobileAds
import com.jalralor.ads.PrivateConsentStatus
import ads.AdsInitState
import app.data.Category
import app.data.DBResult
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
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
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import prefs.AppPreferences
import privacy.ConsentConnector
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.chestionars.image.ChestionarImageActivity
import ro.lorrivik.scoala.chestionars.ui.ChestionarActivity
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.favorite.FavoritesStore
import ro.lorrivik.scoala.models.Answer
import ro.lorrivik.scoala.models.Chestionar
import ro.lorrivik.scoala.models.LastExam
import java.time.Duration
import java.util.EnumMap

/**
 * J3 and J4: an exam of category B from the category list to its result, and the question image.
 * ClickThrottle is instrumented so that it reads Robolectric's clock, which each click moves on
 * past the throttle's window (the exam's timer runs with it); so does the result dialog, which
 * ignores taps in its first 500 ms.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.core.ClickThrottle", "dialogs.ExamFinishedDialog"])
class ExamTest {

    /**
     * A getter, so each use asks AppPreferences.getInstance() again instead of holding an instance
     * captured when the test object was built.
     */
    private val prefs get() = AppPreferences.getInstance()
    /**
     * Set only by openCategories. Every id lookup reads from it, so openCategories or startExam
     * must run first or the lateinit access throws.
     */
    private lateinit var screen: ChestionarActivity

    @Before
    fun setUp() {
        // The question pick runs where it is started, its result still comes through the main looper.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        // Removes the trampoline installed in setUp, so later tests get the normal io scheduler.
        RxJavaPlugins.reset()
        // Undoes what fromTheThirdExamAnInterstitialShowsBeforeTheNext turns on; without this the
        // next test would start with ads filled and marked initialized.
        MobileAds.testFill = false
        AdsInitState.getInstance().initialized = false
        // The application of each test brings up Koin, so the global context is stopped here to
        // let the next test's application start its own.
        stopKoin()
    }

    /**
     * Runs every main looper task due within ms of Robolectric's clock; with the default 0 it runs
     * only what is already due. The exam countdown advances with this same clock.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * findViewById hands a platform type into a non-null View parameter, so an id missing from the
     * screen fails here with a null error.
     */
    private fun click(id: Int) = click(screen.findViewById(id))

    private fun click(view: View) {
        // Moves the clock 300 ms past the previous click so the throttle lets this one through. As
        // a side effect, every tap also costs the exam timer 300 ms.
        idle(300)
        view.performClick()
        // Runs what the click posted, such as showing the next question, so assertions right after
        // see it.
        idle()
    }

    private fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * The image and explanation go to every generated question, so a test gives all 30 questions
     * the same one, or none.
     */
    private fun startExam(image: String? = null, explanation: String? = null) {
        openCategories(image, explanation)
        click(R.id.ll_cat_b)
        click(R.id.iv_start_exam)
    }

    /** The exam screen on its category list, with 30 questions of category B; the first answer is the right one. */
    private fun openCategories(image: String? = null, explanation: String? = null) {
        // Ids 0 to 29 with texts "Question 0" to "Question 29". All answer lists are equal, so
        // only each row's Answer tag tells right from wrong.
        val questions = List(30) {
            Chestionar(it.toLong(), "Question $it", Category.B,
                listOf(Answer("Yes", true, false), Answer("No", false, false), Answer("Maybe", false, false)),
                image, explanation, null, false, false)
        }
        // Set before the activity is built. Only category B has questions; the other categories
        // are absent from the map.
        App.instance.dbResult = DBResult(
            questionnaires = EnumMap<Category, List<Chestionar>>(Category::class.java).apply { put(Category.B, questions) }
        )
        // setup() takes the activity through create, start, resume and visible, so the category
        // list is laid out when this returns.
        screen = Robolectric.buildActivity(ChestionarActivity::class.java).setup().get()
    }

    /**
     * Picks the first answer row whose Answer tag matches the wanted correctness. With these
     * questions that is row a for right and row b for wrong. A row without an Answer tag fails on
     * the cast.
     */
    private fun answer(right: Boolean) {
        listOf(R.id.ll_answer_a, R.id.ll_answer_b, R.id.ll_answer_c)
            .first { (screen.findViewById<View>(it).tag as Answer).isCorrect == right }
            .let { click(it) }
        // Sending records the answer. After a wrong one, the screen waits on rl_btn_next_question,
        // as the failing loops show.
        click(R.id.rl_btn_send)
    }

    /**
     * Null until an exam has ended, since only an ended exam is stored under this key.
     */
    private fun lastExam() = prefs.getString("1nFdnSv3n2iLI19kvMKx", null)?.let { LastExam.deserialize(it) }

    /**
     * Names of the events logged so far by the Analytics instance that Koin holds.
     */
    private fun events() = GlobalContext.get().get<Analytics>().events.map { it.name }

    /** Ends the running exam, passed or failed, and taps "next exam" in its result dialog. */
    private fun nextExamAfter(passed: Boolean) {
        if (passed) {
            // 26 right answers end a passed exam; the first test shows the exam closes on its 26th
            // answer.
            repeat(26) { answer(right = true) }
        } else {
            // The fifth wrong answer ends the exam, as theFifthWrongAnswerFailsTheExam shows. A
            // tap on next question follows each wrong one, including the last, where it does
            // nothing further.
            repeat(5) {
                answer(right = false)
                click(R.id.rl_btn_next_question)
            }
        }
        // the result dialog opens 1.5 s after the end and takes taps from 0.5 s after that
        idle(1800)
        // The newest dialog at this point is the result dialog.
        click(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_next_exam))
        // Leaves time for whatever comes before the next exam, such as an offer dialog or an
        // interstitial, to appear.
        idle(1000)
    }

    /**
     * The stored list of ended exams, null while none has been kept.
     */
    private fun history() = prefs.getString("W1i5MbtNGxBgKJ6mFT4p", null)?.let { LastExam.deserializeList(it) }

    @Test
    fun allAnsweredRightPassesAndKeepsTheResult_answerLaterBringsTheQuestionBack() {
        startExam()
        // The first question, deferred by answer later, must come back as the 26th: one skipped,
        // then 25 answered, then it shows again.
        val deferred = text(R.id.tv_question)
        click(R.id.rl_btn_answer_later)
        assertNotEquals(deferred, text(R.id.tv_question))
        repeat(25) { answer(right = true) }
        assertEquals(deferred, text(R.id.tv_question))
        // This 26th answer ends the exam, so the stored results can be checked right away without
        // idling.
        answer(right = true)

        assertEquals(true, lastExam()!!.isPromovated)
        assertEquals(26, lastExam()!!.correctAnswersCount)
        // The history holds exactly this one exam, equal to the stored last exam.
        assertEquals(listOf(lastExam()), history())
        // One exam counted on the passed side and none on the failed side, which
        // theFifthWrongAnswerFailsTheExam raises instead; the third counter takes all 26 right
        // answers.
        assertEquals(1, prefs.getInt("4W7sLxQPtXflv1PWWKli", 0))
        assertEquals(0, prefs.getInt("kKXyosBmJg6fwbFwvPE3", 0))
        assertEquals(26, prefs.getInt("4MyF91hiuFpxJ1PCDLyf", 0))
        // The result dialog opens 1.5 s after the end.
        idle(1500)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /** Each control on the way through an exam shows, with a size, as a user meets it. */
    @Test
    fun theControlsOfAnExamShow() {
        fun shows(vararg ids: Int) = ids.map { screen.findViewById<View>(it) }.forEach {
            // The message is the view's resource entry name, so a hidden or zero-sized control is
            // named when the check fails.
            assertTrue(screen.resources.getResourceEntryName(it.id), it.isShown && it.width > 0 && it.height > 0)
        }
        openCategories()
        shows(R.id.ll_cat_a, R.id.ll_cat_b, R.id.ll_cat_c, R.id.ll_cat_d)
        click(R.id.ll_cat_b)
        shows(R.id.iv_start_exam)
        click(R.id.iv_start_exam)
        shows(R.id.btn_back, R.id.rl_btn_answer_later, R.id.rl_btn_delete, R.id.rl_btn_send)
        // Only a wrong answer brings up the next question button, so it is checked after one.
        answer(right = false)
        shows(R.id.rl_btn_next_question)
    }

    @Test
    fun theFifthWrongAnswerFailsTheExam() {
        startExam()
        repeat(4) {
            answer(right = false)
            click(R.id.rl_btn_next_question)
        }
        // Four wrong answers leave the exam running, so nothing is stored yet.
        assertNull(lastExam())
        // The fifth wrong answer ends the exam at once, with no tap on next question needed.
        answer(right = false)

        assertEquals(false, lastExam()!!.isPromovated)
        assertEquals(5, lastExam()!!.wrongAnswersCount)
        assertEquals(1, history()!!.size)
        assertEquals(1, prefs.getInt("kKXyosBmJg6fwbFwvPE3", 0))
        assertEquals(5, prefs.getInt("NauyL9TvvDNMRQLlf9SR", 0))
    }

    @Test
    fun aTimeOutPassesWithThePassCountOfRightAnswers() {
        startExam()
        // Exactly the pass count of right answers, then the whole duration, given in minutes, of
        // looper time so the countdown reaches zero.
        repeat(Category.B.passingCount()) { answer(right = true) }
        idle(Category.B.duration * 60_000L)

        assertEquals("00:00", lastExam()!!.timeLeft)
        assertEquals(true, lastExam()!!.isPromovated)
        // Four questions were still unanswered when time ran out. The exam passes anyway, on its
        // count of right answers.
        assertEquals(4, lastExam()!!.questionsLeft)
        assertEquals(1, prefs.getInt("4W7sLxQPtXflv1PWWKli", 0))
    }

    @Test
    fun exitThroughTheDialogLeavesWithoutAResult() {
        startExam()
        answer(right = true)
        // Back opens a confirmation dialog, and its okay button leaves the screen.
        click(R.id.btn_back)
        click(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_okay))

        assertTrue(screen.isFinishing)
        assertNull(lastExam())
        assertNull(history())
        // Both counters sum to 0, so leaving counted neither a pass nor a fail.
        assertEquals(0, prefs.getInt("4W7sLxQPtXflv1PWWKli", 0) + prefs.getInt("kKXyosBmJg6fwbFwvPE3", 0))
    }

    @Test
    fun theTimerStandsStillWhileAnExplanationIsOpen() {
        startExam(explanation = "Because.")
        // Opening the explanation must freeze the countdown, so the time shown stays equal over 10
        // s of looper time.
        click(R.id.btn_explanation)
        val shown = text(R.id.tv_time_left)
        idle(10_000)

        assertEquals(shown, text(R.id.tv_time_left))
    }

    @Test
    fun theQuestionImageOpensTheImageScreen() {
        startExam(image = "img_question")
        click(R.id.image)
        // Robolectric records the started intent instead of launching the activity, so the image
        // screen is built here from that intent.
        val intent = shadowOf(screen).nextStartedActivity
        val imageScreen = Robolectric.buildActivity(ChestionarImageActivity::class.java, intent).setup()

        assertTrue(!imageScreen.get().isFinishing)
        assertNotNull(imageScreen.get().findViewById<ImageView>(R.id.photoView).drawable)
        // A rotation recreates the screen, which shows the image again.
        imageScreen.recreate()
        assertTrue(!imageScreen.get().isFinishing)
        assertNotNull(imageScreen.get().findViewById<ImageView>(R.id.photoView).drawable)
    }

    @Test
    fun aFavouriteQuestionOffersItsRemoval_andTheToggleOffersTheAddingAgain() {
        openCategories()
        // All 30 questions are marked favourite before the exam starts, so whichever question
        // comes first is already one.
        App.instance.dbResult!!.questionnaires[Category.B]!!.forEach { FavoritesStore.getInstance().addFavorite(it) }
        click(R.id.ll_cat_b)
        click(R.id.iv_start_exam)
        // The toggle's second child is its text label.
        val label = screen.findViewById<ViewGroup>(R.id.rl_btn_toggle_favorite).getChildAt(1) as TextView
        assertEquals(screen.getString(R.string.txt_btn_remove_from_favorite), label.text.toString())

        click(R.id.rl_btn_toggle_favorite)
        assertEquals(screen.getString(R.string.txt_btn_add_to_favorite), label.text.toString())
    }

    @Test
    fun aPassedThirdExamOffersPremiumBeforeTheNext_thenNotAgainWithinFourDays() {
        // Two passed exams are kept already, so the next pass is the third.
        prefs.putInt("4W7sLxQPtXflv1PWWKli", 2)
        // rated just now, so no rate prompt comes between
        prefs.putLong("ekqmwYTNuEjSBuysCOsA", System.currentTimeMillis())
        startExam()
        nextExamAfter(passed = true)
        // The premium offer was logged once after the third pass.
        assertEquals(1, events().count { it == "UpgradeToPremiumChestionar" })
        // Skipping the offer leads on to a new exam, whose question text starts with the word
        // Question.
        click(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_skip))
        idle(1000)
        assertEquals("Question", text(R.id.tv_question).substringBefore(' '))

        // A fourth pass in the same clock span brings no second offer, while the passed counter
        // still reaches 4.
        nextExamAfter(passed = true)
        assertEquals(1, events().count { it == "UpgradeToPremiumChestionar" })
        assertEquals(4, prefs.getInt("4W7sLxQPtXflv1PWWKli", 0))
        // The loading overlay is gone, so the exam after the fourth pass has loaded.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.cl_loading).visibility)
    }

    @Test
    fun fromTheThirdExamAnInterstitialShowsBeforeTheNext() {
        // Ad fill, personalized consent and initialized ads are all set, so an interstitial can
        // load.
        MobileAds.testFill = true
        GlobalContext.get().get<ConsentConnector>().setStatus(PrivateConsentStatus.PERSONALIZED)
        App.instance.initAds()
        // One failed exam is already kept, so the two failures below are the second and third
        // exams.
        prefs.putInt("kKXyosBmJg6fwbFwvPE3", 1)
        startExam()
        nextExamAfter(passed = false)
        // After the second exam the interstitial has loaded but is held back.
        assertTrue(events().contains("AdvertAdLoaded"))
        assertFalse(events().contains("AdvertShow"))

        nextExamAfter(passed = false)
        // After the third exam it shows.
        assertTrue(events().contains("AdvertShow"))
    }
}
