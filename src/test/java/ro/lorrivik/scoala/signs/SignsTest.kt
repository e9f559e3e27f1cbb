/*
 * Puts signs for each type into App.instance.dbResult, taps each type card on SignsActivity, and
 * builds SignDetailsActivity from the intent the tap records. The cards map to types 1 to 8 in
 * order, and type t is given t signs, so each list's count identifies the type it shows. Listing
 * the throttle class for instrumentation lets the test space its taps by advancing the main
 * looper's clock rather than by sleeping. A type with an empty list is expected to finish its
 * details screen at once.
 */
package ro.lorrivik.scoala.signs

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.DBResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.models.Sign

/** The eight type cards open the details of their type; a type with no signs closes its screen. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(instrumentedPackages = ["app.core.ClickThrottle"])
class SignsTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * Card order is type order: the card at index i stands for type i + 1.
     */
    private val cards = intArrayOf(R.id.ll_avertizare, R.id.ll_prioritate, R.id.ll_interzicere,
        R.id.ll_obligare, R.id.ll_orientare, R.id.ll_informare, R.id.ll_info_turistic,
        R.id.ll_panouri_aditionale)

    /**
     * Titles read Sign <type>.<index>, so the first row of type 3 reads Sign 3.0.
     */
    private fun signs(type: Int, count: Int) = List(count) { Sign(type, "Sign $type.$it", "About $type.$it", "") }

    @Test
    fun eachTypeCardListsTheSignsOfItsType() {
        // Type t gets t signs, from 1 sign for type 1 to 8 signs for type 8.
        App.instance.dbResult = DBResult(signs = HashMap((1..8).associateWith { signs(it, it) }))
        val signsScreen = Robolectric.buildActivity(SignsActivity::class.java).setup().get()
        cards.forEachIndexed { index, card ->
            val type = index + 1
            // taps a user makes, not faster than the click throttle
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
            signsScreen.findViewById<android.view.View>(card).performClick()
            val intent = shadowOf(signsScreen).nextStartedActivity
            val details = Robolectric.buildActivity(SignDetailsActivity::class.java, intent).setup().visible().get()
            val list = details.findViewById<RecyclerView>(R.id.rv_signs)
            assertEquals(type, list.adapter!!.itemCount)
            val first = list.findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals("Sign $type.0", first.findViewById<TextView>(R.id.tv_title).text.toString())
        }
    }

    @Test
    fun aTypeWithoutSignsFinishesItsScreen() {
        // Type 3, behind the third card, has an empty list, type 1 has two signs and no other type
        // is set.
        App.instance.dbResult = DBResult(signs = hashMapOf(1 to signs(1, 2), 3 to emptyList()))
        val signsScreen = Robolectric.buildActivity(SignsActivity::class.java).setup().get()
        signsScreen.findViewById<android.view.View>(R.id.ll_interzicere).performClick()
        val intent = shadowOf(signsScreen).nextStartedActivity
        // The details screen is already finishing once it has been created, before it is ever
        // shown.
        assertTrue(Robolectric.buildActivity(SignDetailsActivity::class.java, intent).setup().get().isFinishing)
    }
}
