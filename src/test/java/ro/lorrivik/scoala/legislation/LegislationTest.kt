/*
 * Checks the legislation screens with data put straight into App.instance.dbResult. The first test
 * covers the tabbed list activity, where each ViewPager2 page is a fragment whose view is a
 * RecyclerView of chapters. The second covers the details activity, built either from the intent a
 * chapter row starts or from createIntent. The page helper switches the pager without animation,
 * idles the main looper so the page fragment is attached, and then finds that fragment by its tag.
 */
package ro.lorrivik.scoala.legislation

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.data.DBResult
import app.data.Legislation
import app.data.LegislationType
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.models.Article
import ro.lorrivik.scoala.models.Sign

/** The two tabs list their chapters; a chapter opens with its articles and scrolls to a given one. */
@RunWith(RobolectricTestRunner::class)
class LegislationTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * A chapter with id n gets articles with ids n*100 + i, titled Art. 1, Art. 2 and so on;
     * chapter 4 with 60 articles gets ids 400 to 459. Each article's text carries a bold tag.
     */
    private fun chapter(id: Int, type: LegislationType, articles: Int) = Legislation(id, type,
        List(articles) { Article(id * 100 + it, id, type, "Art. ${it + 1}", listOf("Text <b>${it + 1}</b>")) },
        "Chapter $id", "Capitolul $id", "C$id")

    private fun page(activity: FragmentActivity, position: Int): RecyclerView {
        activity.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(position, false)
        shadowOf(Looper.getMainLooper()).idle()
        // FragmentStateAdapter tags each page fragment with f followed by its item id, which is
        // the position by default. The cast holds because each page's root view is the list
        // itself.
        return activity.supportFragmentManager.findFragmentByTag("f$position")!!.requireView() as RecyclerView
    }

    @Test
    fun bothTabsListTheirChaptersAndARowOpensItsArticles() {
        val roadCode = listOf(chapter(1, LegislationType.ROAD_CODE, 3), chapter(2, LegislationType.ROAD_CODE, 1))
        // The road code gets two chapters and the road rules one, and a single sign is supplied as
        // well.
        App.instance.dbResult = DBResult(roadCode, listOf(chapter(3, LegislationType.ROAD_RULES, 2)),
            hashMapOf(1 to listOf(Sign(1, "s", "d", ""))))
        val activity = Robolectric.buildActivity(LegislationActivity::class.java).setup().visible().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        // The tab's text is compared with the string in upper case.
        assertEquals(activity.getString(R.string.txt_road_rules).uppercase(), tabs.getTabAt(1)!!.text)

        assertEquals(1, page(activity, 1).adapter!!.itemCount)
        val roadCodeList = page(activity, 0)
        assertEquals(2, roadCodeList.adapter!!.itemCount)
        val row = roadCodeList.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Chapter 1", row.findViewById<TextView>(R.id.tv_title).text.toString())

        // The click only records the intent; the details activity is then built by hand from that
        // recorded intent.
        row.performClick()
        val details = Robolectric.buildActivity(LegislationDetailsActivity::class.java,
            shadowOf(activity).nextStartedActivity).setup().visible().get()
        val articles = details.findViewById<RecyclerView>(R.id.rv_articles)
        // Chapter 1 was given three articles.
        assertEquals(3, articles.adapter!!.itemCount)
        val first = articles.findViewHolderForAdapterPosition(0)!!.itemView
        // Text <b>1</b> shows as Text 1, so the markup is interpreted rather than printed.
        assertEquals("Text 1", first.findViewById<TextView>(R.id.tv_text).text.toString())
    }

    @Test
    fun aChapterGivenAnArticleIdScrollsToThatArticle() {
        // A bare FragmentActivity serves only as the context that createIntent needs.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val legislation = chapter(4, LegislationType.ROAD_RULES, 60)
        // Article index 30 has id 430, and the list is expected to be scrolled so that index 30 is
        // its first visible row.
        val intent = LegislationDetailsActivity.createIntent(host, legislation, legislation.articles[30].id)
        val details = Robolectric.buildActivity(LegislationDetailsActivity::class.java, intent).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = details.findViewById<RecyclerView>(R.id.rv_articles)
        assertEquals(30, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }
}
