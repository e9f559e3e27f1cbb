/*
 * Runs a learning screen that pages through the category B questionnaires in a ViewPager2 and
 * stores the current page index and a seconds counter in AppPreferences. onCreate loads the list,
 * starts the rewarded-ad load and starts a one-second timer. onViewCreated wires the clicks and
 * calls setupContent, which restores the saved page and registers the page callback once the pager
 * has been posted to. Each time a page settles, the callback saves its index, updates the
 * "#n/total" label and updates the explanation button. showAdContainer fades in an ad panel whose
 * countdown ends by offering premium or skip, and showResultsIfLastPage schedules a summary built
 * from stored answer counts.
 */
package app.learning

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.viewpager2.widget.ViewPager2
import app.ui.ChestionarResultPagerAdapter
import ads.NativeAdManager
import ads.RewardedAdManager
import app.analytics.AnalyticsTracker
import base.BaseFragment
import user.PremiumStatus
import consent.ConsentGate
import app.data.Category
import app.binding.LearningBinding
import app.binding.PremiumAdBinding
import app.binding.ResultBinding
import json.JsonBuilder
import ui.FontSpan
import ui.FontWeight
import viewhelpers.FragmentPagerHelper
import extensions.bindClick
import helpers.ScrollUtils
import util.applySpan
import app.time.TimeFormatter
import app.rateus.LearningHost
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import prefs.AppPreferences
import shop.PremiumInfo
import privacy.ConsentConnector
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.models.Chestionar
import ro.lorrivik.scoala.premium.ActivityPremium
import ro.lorrivik.scoala.views.ForeGroundColorSpanHelper
import tasks.DelayedTask
import app.core.RotatingList
import app.core.AppUtils
import app.core.DebugFlags
import app.core.DepthPageTransformer
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Learning mode for the category B questions: pages through them, shows a
 * premium/ad panel and a summary once the last question is reached.
 */
class LearningMediumFragment :
    BaseFragment<LearningBinding, LearningViewModel>() {
    /**
     * Set from the activity in onAttach and cleared in onDestroy; countDownTimer's finish does
     * nothing while this is null.
     */
    private var hostListener: LearningHost? = null
    /**
     * Category B list from App.instance.dbResult. It stays null when that result is missing or
     * empty, and then setupPager builds no adapter and moveToPage does nothing.
     */
    private var chestionarList: List<Chestionar>? = null
    /**
     * Created in startProgressTimer from onCreate and cancelled in onDestroy, so the counter runs
     * for the whole fragment lifetime, not just while the view exists.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private var pagerAdapter: ChestionarResultPagerAdapter? = null
    /**
     * Holds the last ResetScrollTask started by an ad impression, so onDestroy can cancel it.
     */
    private var delayTask: DelayedTask? = null
    /**
     * The three animations are loaded only when an activity is present. If fadeInAnimation is
     * null, showAdContainer shows nothing; if slideInAnimation is null, the summary texts are
     * filled but the panel stays hidden.
     */
    private var slideInAnimation: Animation? = null
    private var slideOutAnimation: Animation? = null
    private var fadeInAnimation: Animation? = null
    /**
     * Both panel bindings live from onCreateView to onDestroyView. resultsBinding and
     * learningBinding unwrap them with !!, so any panel access outside that window throws.
     */
    private var bottomBinding: ResultBinding? = null
    private var playerBinding: PremiumAdBinding? = null
    override val viewModel: LearningViewModel by viewModel()

    private var adHolder: NativeAdManager? = null
    /**
     * This delay is started by showResultsIfLastPage when the last question is reached. The summary
     * panel appears 1 s later.
     */
    private val categoryDelayTask: DelayedTask =
        object : DelayedTask(1000L) {
            override fun run() {
                showCompletionResults()
            }
        }

    companion object {
        val TAG: String = LearningMediumFragment::class.java.simpleName
        /**
         * Countdown length before the premium and skip buttons replace the loading text: 3 s in
         * debug builds, 30 s otherwise, ticking every 1000 ms.
         */
        private val AUTO_ADVANCE_DELAY: Long = if (DebugFlags.isDebug()) 3000 else 30000
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): LearningBinding = LearningBinding.inflate(inflater, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostListener = activity as LearningHost?
    }


    /**
     * Created on first access, which is normally loadAdvert during onCreate. Because it calls
     * requireActivity, it must not be touched before the fragment is attached.
     */
    private val adManager: RewardedAdManager by lazy {
        RewardedAdManager(
            requireActivity(),
            analytics,
            get<RotatingList>(),
            "learn",
            premiumManager,
            get<ConsentConnector>()
        )
    }

    private val reward by inject<ConsentGate>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            slideInAnimation = AnimationUtils.loadAnimation(it, R.anim.bottom_up)
            slideOutAnimation = AnimationUtils.loadAnimation(it, R.anim.bottom_down)
            fadeInAnimation = AnimationUtils.loadAnimation(it, R.anim.fade_in)
        }
        // Loading must come before the view exists, because setupContent in onViewCreated reads
        // chestionarList for the pager and the progress label.
        loadChestionare()
        startProgressTimer()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        bottomBinding = binding.layoutResults
        playerBinding = binding.layoutPremium
        // Both overlay panels start hidden; only showCompletionResults and showAdContainer make
        // them visible.
        resultsBinding.root.visibility = View.GONE
        learningBinding.root.visibility = View.GONE
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        adManager.release()
        timer?.cancel()
        timerTask?.cancel()
        delayTask?.cancel()
        delayTask = null

        slideInAnimation?.cancel()
        slideOutAnimation?.cancel()
        fadeInAnimation?.cancel()
        categoryDelayTask.cancel()

        adHolder?.destroy()
        adHolder = null

        countDownTimer.cancel()
        hostListener = null
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView while binding is still usable; setupViewPager registers
        // this callback on every view creation, so it must come off here.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeListener)
        // Clear any pending animations on destroyed views
        learningBinding.root.clearAnimation()
        super.onDestroyView()
        bottomBinding = null
        playerBinding = null
        // Its ticks and finish write to the panel binding cleared above.
        countDownTimer.cancel()
        adHolder?.destroy()
        adHolder = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super, so it acts on whatever the base class has already written into
        // outState.
        AppUtils.clearBundle(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSwipeListeners(view)
        setupContent()
        // Back closes the screen unless the ad panel is showing
        addBackPressedCallback {
            // While the ad panel is visible, back is consumed and ignored, so the panel can only
            // be left through its own buttons.
            if (isAdPanelVisible()) return@addBackPressedCallback
            activity?.finish()
        }
    }

    private val sendListener = View.OnClickListener { v -> this.hideIfPlayerReady(v) }


    /**
     * Acts only on a visible button. It hides the button only when the current page's
     * QuestionFragment accepts the answer, so a rejected send leaves it visible. The idle-scroll
     * handler shows it again on every settled page.
     */
    fun hideIfPlayerReady(view: View) {
        if (view.visibility != View.VISIBLE) {
            return
        }
        val fragment = playerFragment
        if (fragment != null && fragment.sendAnswer()) {
            view.visibility = View.INVISIBLE
        }
    }

    private val arrowListener = View.OnClickListener { v -> this.onArrowClicked(v) }

    private fun onArrowClicked(v: View) {
        // The player is paused even for an unknown id, before the early return.
        pausePlayer()
        val direction = when (v.id) {
            R.id.rl_arrow_left -> -1
            R.id.rl_arrow_right -> 1
            else -> return
        }
        // Direction -1 or 1 is clamped to the pager's range inside moveToPage.
        moveToPage(direction)
    }

    private val pageChangeListener: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            // Makes pausePlayer run once per drag gesture rather than on every DRAGGING report; it
            // is cleared when scrolling goes idle.
            private var userScrolled = false

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) = Unit

            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        if (!userScrolled) {
                            pausePlayer()
                            userScrolled = true
                        }
                    }

                    ViewPager2.SCROLL_STATE_IDLE -> {
                        userScrolled = false
                        // Work is done at idle from currentItem, not in onPageSelected. It
                        // therefore happens once per settled page, including a drag that snaps
                        // back to the same page. Example with 10 questions settling on index 9:
                        // the label reads "#10/10" and 9 is saved as the resume index.
                        val pos = currentPosition
                        val chestionare = this@LearningMediumFragment.chestionarList
                        if (chestionare != null) {
                            updateProgressLabel(pos + 1, chestionare.size)
                            AppPreferences.getInstance().putInt("h2GZJaQLDdHoKR0U3lL1", pos)
                            resetProgressIndicator()
                            this@LearningMediumFragment.binding.btnSend.visibility = View.VISIBLE
                            // pos comes from a pager whose adapter was built from this same list,
                            // so it indexes within it.
                            showExplanation(chestionare[pos])
                            pausePlayer()
                            hostListener?.onPageChanged(pos)
                        }
                    }
                }
            }

            override fun onPageSelected(position: Int) = Unit
        }
    private val backListener = View.OnClickListener { v -> this.onBackClicked(v) }

    private val skipListener = View.OnClickListener { v -> this.hideView(v) }


    /**
     * Started, or restarted, by showAdContainer. onTick drives the "(n)..." text, and onFinish
     * swaps in the premium and skip buttons.
     */
    private val countDownTimer: CountDownTimer =
        object : CountDownTimer(AUTO_ADVANCE_DELAY, 1000) {
            override fun onFinish() {
                hostListener?.let {
                    showPremiumOffer()
                    scrollToTop()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                updateCountdown(millisUntilFinished)
            }
        }

    private fun onBackClicked(v: View) {
        activity?.finish()
    }

    private fun hideView(v: View) {
        v.visibility = View.GONE
    }

    private fun updateCountdown(millisUntilFinished: Long) {
        // Integer division truncates: 29400 ms left gives 29, shown as "(29)...".
        val seconds = (millisUntilFinished / 1000).toInt()
        val timeText = String.format("(%d)...", seconds)
        learningBinding.tvLoadingAdvert.text = getString(R.string.we_continue_in, timeText)
    }

    /**
     * The send button, both arrows, back and the swipe hint get their click listeners; the arrows
     * are looked up by id on the root view and share one listener that branches on id.
     */
    private fun setupSwipeListeners(view: View) {
        binding.btnSend.bindClick(sendListener)
        val arrowIds = intArrayOf(
            R.id.rl_arrow_left,
            R.id.rl_arrow_right
        )
        for (id in arrowIds) {
            view.findViewById<View>(id).bindClick(arrowListener)
        }
        binding.ivBack.bindClick(backListener)
        binding.rlSwipe.bindClick(skipListener)
    }

    fun pausePlayer() {
        playerFragment?.pause()
    }

    private fun updateProgressLabel(
        current: Int,
        total: Int
    ) {
        // Callers pass a 1-based position: index 0 of 25 questions reads "#1/25".
        binding.tvPosition.text = String.format(
            "#%d/%d",
            current,
            total
        )
    }

    /**
     * The premium label and the price are both bold, in green and in the main text color
     * respectively. The currency is drawn at 80% size.
     */
    private fun showPremiumMemberText() {
        val premiumMember = getString(R.string.premium_member)
        val price = PremiumInfo.formattedPrice()
        val currency = PremiumInfo.currency()
        val fullText = getString(
            R.string.learning_medium_premium_desc_1,
            premiumMember,
            price
        )

        val spannable = android.text.SpannableStringBuilder(fullText)
        applySpan(
            spannable, fullText, premiumMember,
            ForeGroundColorSpanHelper(R.color.color_green),
            FontSpan(FontWeight.LATO_BOLD)
        )
        applySpan(
            spannable, fullText, price,
            ForeGroundColorSpanHelper(R.color.text_color_main),
            FontSpan(FontWeight.LATO_BOLD)
        )
        applySpan(
            spannable, fullText, currency,
            RelativeSizeSpan(0.8f)
        )

        learningBinding.tvDescription1.text = spannable
    }

    private fun showAdFreeText() {
        val adFree = getString(R.string.without_being_interrupted_by_ads)
        val fullText = getString(
            R.string.continue_learning_without_being_interrupted,
            adFree
        )

        val spannable = android.text.SpannableStringBuilder(fullText)
        applySpan(
            spannable, fullText, adFree,
            ForeGroundColorSpanHelper(R.color.text_color_main),
            FontSpan(FontWeight.LATO_BOLD)
        )

        learningBinding.tvDescription2.text = spannable
    }

    private fun showPremiumPromptIfNeeded() {
        // Only non-premium users get the styled texts; for premium users both descriptions keep
        // whatever the layout already holds.
        if (!premiumManager.isPremium()) {
            showPremiumMemberText()
            showAdFreeText()
        }
    }

    /**
     * Shows the swipe hint on the first three view setups only. The flag defaults to true and the
     * counter goes 0→1→2→3 with the hint shown each time. On the fourth setup it reads 3, sets the
     * flag false and hides the hint; after that the counter is never read again.
     */
    private fun updateSwipeHintVisibility() {
        val showAd = AppPreferences.getInstance().getBoolean(
            "i87c6aEghdEn5xdD9OFd",
            true
        )
        var adVisible = showAd
        if (showAd) {
            val learningCounter = AppPreferences.getInstance()
                .getInt("yiWgUqOfz0DAeDIeUMLI", 0)
            if (learningCounter >= 3) {
                AppPreferences.getInstance().putBoolean(
                    "i87c6aEghdEn5xdD9OFd",
                    false
                )
                adVisible = false
            } else {
                AppPreferences.getInstance().putInt(
                    "yiWgUqOfz0DAeDIeUMLI",
                    learningCounter + 1
                )
            }
        }
        binding.rlSwipe.visibility = if (adVisible) View.VISIBLE else View.GONE
    }

    private fun setupPager() {
        val chestionare = chestionarList
        // A null or empty list leaves the pager without an adapter, so the pager callbacks and
        // moveToPage have nothing to act on.
        if (chestionare != null && chestionare.isNotEmpty()) {
            pagerAdapter = ChestionarResultPagerAdapter(
                childFragmentManager,
                lifecycle,
                chestionare
            )
            binding.viewPager.adapter = pagerAdapter
            // Resumes at the stored index without animation; ViewPager2 clamps an index beyond the
            // last item to the last page.
            val start =
                AppPreferences.getInstance().getInt("h2GZJaQLDdHoKR0U3lL1", 0)
            binding.viewPager.setCurrentItem(start, false)
            // The transformer and page callback are attached only when the queued runnable runs,
            // after the restoring jump has been issued.
            binding.viewPager.post { this.setupViewPager() }
        }
    }

    private fun setupViewPager() {
        binding.viewPager.setPageTransformer(DepthPageTransformer())
        binding.viewPager.registerOnPageChangeCallback(pageChangeListener)
    }


    /**
     * The click handler is rebound on every call so that it captures the Chestionar of the page
     * now shown.
     */
    private fun showExplanation(h: Chestionar) {
        if (h.isExplained()) {
            binding.btnExplanationHeader.visibility = View.VISIBLE
            binding.btnExplanationHeader.bindClick {
                hostListener?.showExplanation(h, "learning_chestionar_header")
            }
        } else {
            binding.btnExplanationHeader.visibility = View.GONE
        }
    }

    private fun loadAd() {
        // The previous native ad is destroyed first, so at most one NativeAdManager is held at a
        // time.
        adHolder?.destroy()
        adHolder = NativeAdManager(
            get<ConsentConnector>(),
            analytics,
            learningBinding.frameLayout,
            "ca-app-pub-0000000000000000/0000000000"
        ).withImpressionCallback {
            // On impression, unless isUnavailable is true, scrolls the ad panel back to the top 3
            // s later through ResetScrollTask.
            if (!isUnavailable) {
                val task = ResetScrollTask()
                task.start()
                delayTask = task
            }
        }

    }

    private fun loadChestionare() {
        // The rewarded ad is requested only when the database result has questionnaires;
        // chestionarList can still be null if there is no Category.B entry.
        val dbRes = App.instance.dbResult
        if (dbRes != null && dbRes.questionnaires.isNotEmpty()) {
            chestionarList = dbRes.questionnaires[Category.B]
            loadAdvert()
        }
    }

    fun showRewardedVideo() {
        // When showAd reports failure, only a toast about playback and connectivity is shown.
        if (!adManager.showAd()) {
            showToastRes(R.string.txt_cant_play_video_connected_to_the_internet)
        }
    }

    fun loadAdvert() {
        adManager.loadAd()
    }

    /**
     * Inner so it can reach scrollToTop and the fragment's panel binding.
     */
    private inner class ResetScrollTask : DelayedTask(3000L) {
        override fun run() {
            scrollToTop()
        }
    }

    /**
     * Adds one to a stored long on each run. Scheduled every 1000 ms, it counts seconds since
     * onCreate and keeps adding across screens because nothing here resets it.
     * showCompletionResults formats the value as time spent. It runs on the Timer's own thread.
     */
    private class ProgressTimerTask : TimerTask() {
        override fun run() {
            val cur =
                AppPreferences.getInstance().getLong("G1stjQJPvvHcO1klzxVJ", 0L)
            AppPreferences.getInstance()
                .putLong("G1stjQJPvvHcO1klzxVJ", cur + 1L)
        }
    }

    private val learningBinding: PremiumAdBinding
        get() = playerBinding!!

    private val analytics: AnalyticsTracker by inject()

    private val resultsBinding: ResultBinding
        get() = bottomBinding!!

    /**
     * The QuestionFragment behind the pager's current item, or null; pause, resume and send all go
     * through it.
     */
    val playerFragment: QuestionFragment?
        get() = FragmentPagerHelper.findFragment(binding.viewPager, childFragmentManager)
                as QuestionFragment?

    val currentPosition: Int
        get() = binding.viewPager.currentItem

    val videoTime: Long?
        get() = adManager.getLastLoadTime()

    private val premiumManager: PremiumStatus by inject()

    /**
     * Only the last index schedules the summary: with 40 questions, currentItem must be 39. The
     * summary then appears through categoryDelayTask.
     */
    fun showResultsIfLastPage() {
        val chestionare = chestionarList
        if (chestionare != null && chestionare.size - 1 == binding.viewPager.currentItem) {
            categoryDelayTask.start()
        }
    }

    private fun startProgressTimer() {
        timer = Timer()
        timerTask = ProgressTimerTask()
        // First run is immediate (delay 0), then one run per second at a fixed rate.
        timer?.scheduleAtFixedRate(timerTask, 0, 1000)
    }

    fun showAdContainer() {
        // Without the fade animation, nothing happens: no panel, no ad load, no countdown.
        val anim = fadeInAnimation ?: return
        val container = learningBinding.root
        container.startAnimation(anim)
        container.visibility = View.VISIBLE
        hideControlsForAd()

        loadAd()

        // Cancel before start restarts a running countdown from its full length rather than
        // letting it continue.
        countDownTimer.cancel()
        countDownTimer.start()
    }

    fun resetProgressIndicator() {
        binding.progressIndicator.reset()
    }

    /**
     * INVISIBLE keeps the space of the premium and skip buttons in the layout until
     * showPremiumOffer reveals them.
     */
    private fun hideControlsForAd() {
        learningBinding.tvLoadingAdvert.visibility = View.VISIBLE
        learningBinding.btnSeePremium.visibility = View.INVISIBLE
        learningBinding.tvSkip.visibility = View.INVISIBLE
    }

    private fun showCompletionResults() {
        val categoryName = getString(R.string.txt_category, "B".uppercase(Locale.ROOT))
        val completionText = getString(R.string.you_completed_category, categoryName)
        val completionSpannable = SpannableStringBuilder(completionText)
        applySpan(
            completionSpannable, completionText, categoryName,
            ForeGroundColorSpanHelper(R.color.text_color_main),
            FontSpan(FontWeight.LATO_MEDIUM)
        )
        resultsBinding.tvTitle.text = completionSpannable

        val passedCount =
            AppPreferences.getInstance().getInt("ROCyMznbYC7dJqO9shgp", 0)
        val failedCount =
            AppPreferences.getInstance().getInt("Xjgx9ipLMwd5WfrvDXlu", 0)
        // Totals come from stored counters, not from this fragment's list size.
        val totalQuestions = passedCount + failedCount

        resultsBinding.tvCorrectAnswersCount.text = passedCount.toString()
        resultsBinding.tvWrongAnswersCount.text = failedCount.toString()

        val viewTimer =
            AppPreferences.getInstance().getLong("G1stjQJPvvHcO1klzxVJ", 0L)
        resultsBinding.tvTimeSpentValue.text = TimeFormatter.format(viewTimer)

        // Integer percentage rounded down: 17 passed and 3 failed gives 1700 / 20 = 85, shown as
        // "85%". Zero answers gives 0 instead of dividing by zero.
        val successRate = if (totalQuestions != 0) {
            passedCount * 100 / totalQuestions
        } else {
            0
        }
        resultsBinding.tvRatioValue.text = String.format("%d%%", successRate)

        val description = getString(
            R.string.learning_medium_completed_description,
            categoryName
        )
        val descriptionSpannable = SpannableStringBuilder(description)
        applySpan(
            descriptionSpannable, description, categoryName,
            ForeGroundColorSpanHelper(R.color.text_color_main),
            FontSpan(FontWeight.LATO_MEDIUM)
        )
        resultsBinding.tvDescription.text = descriptionSpannable

        resultsBinding.btnExit.bindClick {
            activity?.finish()
        }

        // Returns before the analytics event, so neither tracking nor display happens without the
        // slide-in animation.
        val anim = slideInAnimation ?: return
        analytics.track(
            "LearningMediumCompleted",
            JsonBuilder.build(this, "is_premium" to premiumManager.isPremium())
        )
        resultsBinding.root.startAnimation(anim)
        resultsBinding.root.visibility = View.VISIBLE
    }

    private fun showPremiumOffer() {
        learningBinding.tvLoadingAdvert.visibility = View.GONE
        learningBinding.btnSeePremium.visibility = View.VISIBLE
        learningBinding.tvSkip.visibility = View.VISIBLE

        // The premium path hides the panel at once, without the slide-out animation, then opens
        // ActivityPremium.
        learningBinding.btnSeePremium.bindClick {
            activity?.let { act ->
                logAdvertResult("see_premium")
                val intent = ActivityPremium.createIntent(
                    act,
                    "learning"
                )
                learningBinding.root.visibility = View.GONE
                startActivity(intent)
            }
        }

        // Skip takes the animated path, and the native ad is released only when that animation
        // ends.
        learningBinding.tvSkip.bindClick {
            logAdvertResult("skip")
            hideAdContainer()
        }
    }

    private fun hideAdContainer() {
        // The listener is set again on the shared animation on every call, replacing the earlier
        // one; the panel is hidden and the ad released in onAnimationEnd, not when the animation
        // starts.
        slideOutAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                learningBinding.root.visibility = View.GONE
                releaseAd()
            }

            override fun onAnimationRepeat(animation: Animation) = Unit

            override fun onAnimationStart(animation: Animation) = Unit
        })
        slideOutAnimation?.let { learningBinding.root.startAnimation(it) }
    }

    private fun releaseAd() {
        adHolder?.destroy()
        adHolder = null
    }

    private fun logAdvertResult(result: String) {
        analytics.track(
            "LearningShowAdvertResult",
            JsonBuilder.build(this, "result" to result)
        )
    }

    /**
     * Clamps the target to 0..itemCount-1 and skips a move to the current page. With 10 items at
     * index 9, step 1 gives 10, clamped to 9, so nothing happens; at index 0, step -1 also stays
     * put. Without an adapter the method returns.
     */
    fun moveToPage(step: Int) {
        var next = binding.viewPager.currentItem + step
        pagerAdapter?.let {
            if (next < 0) {
                next = 0
            } else if (next > it.itemCount - 1) {
                next = it.itemCount - 1
            }
            if (next == binding.viewPager.currentItem) {
                return
            }
            binding.viewPager.setCurrentItem(
                next,
                true
            )
        } ?: return
    }

    fun goToNextPage() {
        moveToPage(1)
    }

    fun resumePlayer() {
        playerFragment?.resume()
    }

    /**
     * Stops the progress indicator; resetProgressIndicator, called on each settled page, resets
     * it.
     */
    fun hideProgress() {
        binding.progressIndicator.stop()
    }

    fun hideSendButton() {
        binding.btnSend.visibility = View.INVISIBLE
    }

    /**
     * The back callback uses this to ignore back while the ad panel is showing.
     */
    private fun isAdPanelVisible(): Boolean {
        return learningBinding.root.visibility == View.VISIBLE
    }

    fun showExplanationFromPos(h: Chestionar) {
        showExplanation(h)

    }

    /**
     * setupPager restores the same stored index that the label and explanation use here, so all
     * three agree on the first page. A null list gives "#1/0", and getOrNull skips the explanation
     * when the stored index is out of range.
     */
    private fun setupContent() {
        updateSwipeHintVisibility()
        setupPager()
        showPremiumPromptIfNeeded()
        val pos = AppPreferences.getInstance().getInt("h2GZJaQLDdHoKR0U3lL1", 0)
        val total = chestionarList?.size ?: 0
        updateProgressLabel(pos + 1, total)
        chestionarList?.let { list ->
            list.getOrNull(pos)?.let { showExplanationFromPos(it) }
        }
    }

    /**
     * Scrolls the ad panel's scroll view; it is called when the countdown finishes and by
     * ResetScrollTask.
     */
    private fun scrollToTop() {
        learningBinding.scrollView.let { ScrollUtils.scrollToTop(it) }
    }


}
