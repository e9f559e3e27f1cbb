/*
 * Shows a stored exam as a swipeable pager of questions. onCreate reads a serialized exam from the
 * launch extras and deserializes it, then builds the screen, or finishes if no exam came back. The
 * page-change callback keeps the "#n/total" title and the explanation header button matched to the
 * selected question. A rewarded ad is loaded alongside. When a RewardGrantedEvent arrives on the
 * event bus, the visible question fragment reopens its explanation. onDestroy undoes the bus
 * registration, the page callback and the ad manager.
 */
package ro.lorrivik.scoala.lastexam

import ads.RewardedAdManager
import app.analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import base.BaseActivity
import app.binding.LastExamBinding
import adsupport.RewardGrantedEvent
import app.core.AppUtils
import app.core.DepthPageTransformer
import app.util.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import prefs.AppPreferences
import quiz.QuestionCallbacks
import quiz.LastExamViewModel
import app.di.QuestionFragment
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.favorite.FavoritesStore
import ro.lorrivik.scoala.models.Chestionar
import ro.lorrivik.scoala.models.LastExam
import app.ui.ChestionarPagerAdapter
import viewhelpers.FragmentPagerHelper
import extensions.bindClick

class LastExamActivity : BaseActivity<LastExamBinding, LastExamViewModel>(), QuestionCallbacks {
    private val analytics: AnalyticsTracker by inject()
    override val viewModel: LastExamViewModel by viewModel()
    /**
     * Created lazily on first use, which is loadAd in onCreate or getLimitStartMillis; the get()
     * arguments are resolved by Koin from their parameter types.
     */
    private val rewardedAdManager: RewardedAdManager by lazy {
        RewardedAdManager(this,
            analytics,
            get(),
            "last_exam",
            get(),
            get()
        )
    }

    /**
     * Set only in onCreate; if it is still null there, the activity finishes instead of building
     * the pager.
     */
    private var exam: LastExam? = null
    private val hideOnClick = View.OnClickListener { it.visibility = View.GONE }
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val exam = exam ?: return
            val chestionars = exam.chestionars ?: return
            setCounterText(position, chestionars.size)
            // The position indexes exam.chestionars directly, which works because showExam gives
            // the adapter that same list; selecting position 4 of 20 shows "#5/20".
            showExplanation(chestionars[position])
        }
    }

    /**
     * Limit timing starts from the ad manager's last load time, and is null if it gives none.
     */
    override fun getLimitStartMillis(): Long? = rewardedAdManager.getLastLoadTime()

    override fun showRewardedVideo() {
        // A false result from showAd means no ad was shown, so the user gets a connectivity toast
        // instead.
        if (!rewardedAdManager.showAd()) {
            showToastRes(R.string.txt_cant_play_video_connected_to_the_internet)
        }
    }

    override fun onFavoriteAdded(chestionar: Chestionar) {
        FavoritesStore.getInstance().addFavorite(chestionar)
    }

    override fun onFavoriteRemoved(chestionar: Chestionar) {
        FavoritesStore.getInstance().removeFavorite(chestionar)
    }

    private fun getCurrentPage(): QuestionFragment? {
        return FragmentPagerHelper.findFragment(
            binding.viewPager,
            supportFragmentManager
        ) as QuestionFragment?
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardGrantedEvent) {
        // The reward is ignored if no question fragment is found for the current page.
        val currentFragment = getCurrentPage() ?: return

        currentFragment.reopenExplanation()
    }

    private fun setupSwipe() {
        binding.rlSwipe.bindClick(hideOnClick)
        // shouldShowSwipeHint updates stored counters, so it runs only once per setup.
        binding.rlSwipe.visibility = (View.VISIBLE.takeIf { shouldShowSwipeHint() } ?: View.GONE)
    }

    private fun setCounterText(position: Int, total: Int) {
        binding.tvTitle.text = "#${position + 1}/$total"
    }

    override fun createBinding() = LastExamBinding.inflate(layoutInflater)

    private fun showExplanation(chestionar: Chestionar) {
        if (chestionar.isExplained()) {
            binding.btnExplanationHeader.visibility = View.VISIBLE
            // Each selected page rebinds the click handler, replacing the previous one; the
            // fragment is looked up at click time, not at bind time.
            binding.btnExplanationHeader.bindClick {
                val currentFragment = getCurrentPage() ?: return@bindClick

                currentFragment.openExplanation("last_exam_chestionar_header")
            }
        } else {
            binding.btnExplanationHeader.visibility = View.GONE
        }
    }

    private fun setupPager(items: List<Chestionar>) {
        val adapter = ChestionarPagerAdapter(
            supportFragmentManager,
            lifecycle,
            items
        )
        with(binding.viewPager) {
            this.adapter = adapter
            setPageTransformer(DepthPageTransformer())
            registerOnPageChangeCallback(pageChangeListener)
        }
    }

    private fun showExam(exam: LastExam) {
        binding.ivBack.bindClick { finish() }
        // The list must hold at least one question, because first() below throws on an empty list.
        val chestionars = exam.chestionars
        setupPager(chestionars)
        setupSwipe()
        setCounterText(0, chestionars.size)
        showExplanation(chestionars.first())
        analytics.track("LatestExam")
    }

    // The swipe hint is shown on the first few openings, then switched off for good.
    private fun shouldShowSwipeHint(): Boolean {
        var shouldShow = AppPreferences.getInstance().getBoolean("NvbQY0RR47NmMxEvcjtD", true)
        if (shouldShow) {
            val count = AppPreferences.getInstance().getInt("hqExyIPkKzRH5yP8aVIO", 0)
            // Starting from 0, the first three openings see counts 0, 1 and 2, show the hint and
            // store 1, 2 and 3. The fourth sees 3, clears the flag and hides the hint from then
            // on.
            if (count < 3) {
                AppPreferences.getInstance().putInt("hqExyIPkKzRH5yP8aVIO", count + 1)
            } else {
                AppPreferences.getInstance().putBoolean("NvbQY0RR47NmMxEvcjtD", false)
                shouldShow = false
            }
        }
        return shouldShow
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (intent?.extras?.getString("1nFdnSv3n2iLI19kvMKx", null))?.also {
            exam = LastExam.deserialize(it)
        }

        exam?.apply {
            showExam(this)
            // Registered after showExam, so reward events only arrive once the pager has an
            // adapter.
            EventBusHelper.register(this@LastExamActivity)
            rewardedAdManager.loadAd()
        } ?: finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBusHelper.unregister(this)
        // Unregistered here because the callback holds a reference to this activity through the
        // exam field.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeListener)
        rewardedAdManager.release()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The bundle is passed to clearBundle only after the superclass has written its state into
        // it.
        AppUtils.clearBundle(outState)
    }

    companion object Launcher {
        @JvmField
        val TAG: String = LastExamActivity::class.java.simpleName

        /**
         * Writes the key that onCreate reads, so the two must stay identical.
         */
        fun bundleForSerialized(serializedLastExam: String) = bundleOf("1nFdnSv3n2iLI19kvMKx" to serializedLastExam)

        fun bundleFor(lastExam: LastExam): Bundle = bundleForSerialized(LastExam.serialize(lastExam))

        /**
         * Callers that already hold the serialized form use this, which skips the serialize step
         * done in bundleFor.
         */
        fun newIntent(context: Context, serializedLastExam: String): Intent {
            val intent = Intent(context, LastExamActivity::class.java)
            intent.putExtras(bundleForSerialized(serializedLastExam))
            return intent
        }
    }
}
