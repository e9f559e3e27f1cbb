/*
 * Tests favourites across three screens that share FavoritesStore. Data for A and B is set in
 * App.dbResult before each test. learningPage opens the learning screen at question 101,
 * favourites opens the list, and a list entry opens a detail slider inside the same activity.
 * Every activity built is kept in opened so tearDown can destroy it and stop its timer. The last
 * three tests cover the per-category limit, which DebugFlags.maxFavorites() gives, for free and
 * premium users.
 */
package ro.lorrivik.scoala.favorite

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core.DebugFlags
import app.data.Category
import app.data.DBResult
import app.learning.LearningMediumFragment
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.learning.LearningMediumActivity
import ro.lorrivik.scoala.models.Answer
import ro.lorrivik.scoala.models.Chestionar
import ro.lorrivik.scoala.premium.ActivityPremium
import user.PremiumStatus
import viewhelpers.FragmentPagerHelper
import java.time.Duration
import java.util.EnumMap

/**
 * J10: a favourite added on a question page (learning, category B) is listed under its category,
 * opens the detail slider at its question and is removed there; free users' limit dialog.
 * ClickThrottle is instrumented so that it reads Robolectric's clock.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.core.ClickThrottle"])
class FavoritesTest {

    private val store get() = FavoritesStore.getInstance()
    /**
     * Every activity controller built by the helpers, so tearDown can take each one through pause,
     * stop and destroy.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * The first answer is the right one. There is no image or explanation, and the category
     * defaults to B.
     */
    private fun question(id: Long, category: Category = Category.B) = Chestionar(id, "Question $id", category,
        listOf(Answer("right", true, false), Answer("wrong", false, false), Answer("also wrong", false, false)),
        null, null, null, false, false)

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() } // the favourites loader
        // Category A has one question, id 1. Category B has ids 101 to 130, and the learning page
        // opens at 101.
        App.instance.dbResult = DBResult(questionnaires = EnumMap<Category, List<Chestionar>>(Category::class.java).apply {
            put(Category.A, listOf(question(1, Category.A)))
            put(Category.B, List(30) { question(101L + it) })
        })
    }

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() } // stops the learning pager's seconds timer
        RxJavaPlugins.reset()
        stopKoin()
    }

    /**
     * 300 ms of looper time, which also moves the clock past the click throttle before the next
     * tap.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /**
     * Idles only after the click; the idle left by the previous tap already spaces clicks beyond
     * the throttle window.
     */
    private fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Looks the id up in the dialog window's view tree.
     */
    private fun android.app.Dialog.click(id: Int) = window!!.decorView.click(id)

    /** The first learning question, 101, as its page. */
    private fun learningPage(): View {
        // visible() attaches the window so views are laid out; the controller is kept for
        // tearDown.
        val screen = Robolectric.buildActivity(LearningMediumActivity::class.java).also { opened += it }.setup().visible().get()
        screen.window.decorView.click(R.id.rl_start_preparation)
        // The page view of the fragment that the learning pager is playing, taken from the
        // fragment tagged TAG_FRAGMENT_LEARNING.
        return (screen.supportFragmentManager.findFragmentByTag("TAG_FRAGMENT_LEARNING") as LearningMediumFragment)
            .playerFragment!!.requireView()
    }

    /**
     * The idle lets the favourites loader, which runs on the trampoline, post its rows before the
     * list is read.
     */
    private fun favourites() = Robolectric.buildActivity(FavoriteChestionarsActivity::class.java).also { opened += it }
        .setup().visible().get().also { idle() }

    /**
     * Only the children that are laid out; these lists are short enough to be laid out in full.
     */
    private fun FavoriteChestionarsActivity.rows(): List<View> = findViewById<RecyclerView>(R.id.rv_favorites)
        .let { list -> List(list.childCount) { list.getChildAt(it) } }

    /** Headers are the category titles, items their question line. */
    private fun FavoriteChestionarsActivity.rowTexts() =
        rows().map { (it as? TextView ?: it.findViewById(R.id.tv_question)).text.toString() }

    @Test
    fun aFavouriteAddedOnAQuestionPageIsListedUnderItsCategory() {
        // A favourite in A already exists, then 101 is added from the page in B.
        store.addFavorite(question(1, Category.A))
        learningPage().click(R.id.rl_btn_toggle_favorite)

        val screen = favourites()
        // Categories come in order, A then B, each header followed by its entries as "#id -
        // question".
        assertEquals(listOf(screen.getString(R.string.txt_category, "A"), "#1 - Question 1",
            screen.getString(R.string.txt_category, "B"), "#101 - Question 101"), screen.rowTexts())
    }

    @Test
    fun anEntryOpensTheDetailAtItsQuestion_removingItThereLeavesTheList() {
        listOf(101L, 102L, 103L).forEach { store.addFavorite(question(it)) }
        val screen = favourites()
        // Row 0 is the B header and rows 1 to 3 are 101, 102 and 103, so index 2 opens 102.
        screen.rows()[2].click(R.id.card_view)

        val detail = screen.supportFragmentManager.findFragmentById(R.id.fl_content)!!
        // The detail fragment's pager page that is showing, found through its child fragment
        // manager.
        val page = FragmentPagerHelper.findFragment(detail.requireView().findViewById<ViewPager2>(R.id.viewPager),
            detail.childFragmentManager)!!.requireView()
        assertEquals("Question 102", page.findViewById<TextView>(R.id.tv_question).text.toString())

        // Removing on the detail page updates both the store and the list still open behind it.
        page.click(R.id.rl_btn_toggle_favorite)
        assertEquals(listOf(101L, 103L), store.getFavoriteIds(Category.B))
        assertEquals(listOf(screen.getString(R.string.txt_category, "B"), "#101 - Question 101", "#103 - Question 103"),
            screen.rowTexts())
    }

    @Test
    fun aFreeUserAtTheLimitGetsTheLimitDialog_whichLeadsToPremiumOrCancels() {
        // Fills B to the limit with ids from 201 up, none of which is the 101 shown on the page.
        List(DebugFlags.maxFavorites()) { question(201L + it) }.forEach { store.addFavorite(it) }
        val page = learningPage()
        page.click(R.id.rl_btn_toggle_favorite)

        // The count is unchanged, so the add past the limit was refused.
        assertEquals(DebugFlags.maxFavorites(), store.getFavoriteIds(Category.B).size)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.click(R.id.btn_see_premium)
        assertFalse(dialog.isShowing)
        // The premium screen is looked for among activities started through the application.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ActivityPremium::class.java.name, started.component!!.className)

        // A second tap opens the limit dialog again. Cancelling it starts nothing and leaves 101
        // out.
        page.click(R.id.rl_btn_toggle_favorite)
        val again = ShadowDialog.getLatestDialog()
        again.click(R.id.tv_cancel)
        assertFalse(again.isShowing)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertFalse(store.isFavorite(question(101)))
    }

    @Test
    fun aPremiumUserHasNoLimit() {
        // Premium is set before the page opens, so the tap on the toggle already sees it.
        PremiumStatus().setPremium()
        List(DebugFlags.maxFavorites()) { question(201L + it) }.forEach { store.addFavorite(it) }
        learningPage().click(R.id.rl_btn_toggle_favorite)

        assertTrue(store.isFavorite(question(101)))
        // No dialog at all appeared in this test.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun theLimitCountsPerCategory() {
        // B is full while A holds none. canAddFavorite judges only the category it is asked about.
        List(DebugFlags.maxFavorites()) { question(201L + it) }.forEach { store.addFavorite(it) }
        assertFalse(store.canAddFavorite(PremiumStatus(), Category.B))
        assertTrue(store.canAddFavorite(PremiumStatus(), Category.A))
    }
}
