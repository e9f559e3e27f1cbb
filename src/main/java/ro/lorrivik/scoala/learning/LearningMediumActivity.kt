/*
 * Runs a learning session over the category B questionnaires loaded from the app's database
 * result, first showing an info fragment and then swapping in the question fragment once
 * preparation starts. Answer checks update persistent counters and an in-memory correct streak,
 * which can open a rate-us dialog throttled by a stored timestamp. Page changes run a separate
 * gate that can reveal the fragment's ad container. Explanations are shown through a navigator
 * with a listener that handles favorites, upgrades and rewarded videos, and a reward event reopens
 * the explanation. Consent, premium and login screens chain through two result launchers that
 * share one result handler.
 */
package ro.lorrivik.scoala.learning

import android.app.Dialog
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.ActivityLearningMediumBinding
import app.core.AppUtils
import app.core.DebugFlags
import app.data.Category
import adsupport.RewardGrantedEvent
import app.explanation.ExplanationLimitFragment
import app.explanation.ExpHostInteractor as ExplanationListener
import app.explanation.ExplanationNavigator
import app.explanation.QuizQuestionSheet
import app.learning.LearningInfoFragment
import app.learning.LearningMediumFragment
import prefs.AppPreferences
import user.PremiumStatus
import app.rateus.LearningHost
import app.rateus.RateUsLearningDialog
import app.rateus.RateUsViewModel
import app.quota.ExplanationQuota as LearningSessionManager
import app.util.DialogUtils
import app.util.EventBusHelper
import base.BaseActivity
import consent.ConsentGate
import consent.ConsentLauncher
import consent.ConsentResultHandler
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.favorite.FavoritesStore as FavoritesList
import ro.lorrivik.scoala.models.Chestionar
import ro.lorrivik.scoala.premium.ActivityPremium

class LearningMediumActivity : BaseActivity<ActivityLearningMediumBinding, RateUsViewModel>(), LearningHost {

    /**
     * Filled only in onCreate; a null or empty list finishes the activity before any fragment is
     * added.
     */
    private var questions: List<Chestionar>? = null
    private var lastAnswerCorrect = false
    private var rateUsHelper: RateUsLearningDialog? = null
    private var rateUsDialog: Dialog? = null
    /**
     * Reset to zero on any wrong answer, so with a threshold of 3 the sequence correct, correct,
     * wrong leaves it at 0 and no rating is attempted.
     */
    private var consecutiveCorrect = 0
    /**
     * Kept in memory only, so every new activity instance starts at 0 and the first eligible page
     * change passes the interval check.
     */
    private var lastRatingShownAt: Long = 0L
    private var answerCount = 0
    private val learningViewModel by viewModel<RateUsViewModel>()
    private val consentGate: ConsentGate by inject()
    private val premiumStatus: PremiumStatus by inject()
    private val resultHandler: ConsentResultHandler by inject(parameters = {
        parametersOf("learning", false)
    })
    private val consentLauncher: ConsentLauncher by inject(parameters = {
        parametersOf(false, true)
    })
    private val learningSession: LearningSessionManager by inject()
    /**
     * Receives callbacks from the explanation sheet. Most paths end by resuming the learning
     * fragment's player, which showExplanation paused.
     */
    private val explanationListener = object : ExplanationListener {

        override fun onUpgradeClicked() {
            openPremiumScreen("learning_explanation_limit")
        }

        override fun onSheetPaused() {}

        // Toggles the favorite. Adding is allowed only when the favorites store accepts it for the
        // user's premium status and the question's category.
        override fun onFavoriteChanged(chestionar: Chestionar) {
            if (FavoritesList.getInstance().isFavorite(chestionar)) {
                removeFavorite(chestionar)
            } else if (FavoritesList.getInstance().canAddFavorite(getPremiumStatus(), chestionar.category)) {
                addFavorite(chestionar)
            } else {
                // When the limit blocks the favorite, the open explanation dialogs close and
                // the limit dialog is shown instead. The early return keeps the player paused.
                dismissDialogs()
                getLearningFragment()?.playerFragment?.showFavoriteLimitDialog()
                return
            }
            getLearningFragment()?.playerFragment?.refreshFavorite()
            getLearningFragment()?.resumePlayer()
        }

        override fun onWatchVideoClicked() {
            getLearningFragment()?.showRewardedVideo()
        }

        override fun onSheetResumed() {}
    }

    private val premiumLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onPremiumResult(result) }

    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onLoginResult(result) }


    /**
     * A non-null saved state means the system recreated the activity; it finishes instead of
     * restoring, and onSaveInstanceState empties the bundle it writes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            finish()
            return
        }
        loadQuestions()
        if (questions.isNullOrEmpty()) {
            finish()
            return
        }
        // Reached only after the questions check, so early-finishing instances never register on
        // the event bus.
        EventBusHelper.register(this)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_content, LearningInfoFragment(), TAG_FRAGMENT_LEARNING_INFO)
            .commit()
        observeViewModel()
    }

    private fun loadQuestions() {
        val dbResult = App.instance.dbResult
        if (dbResult != null) {
            questions = dbResult.questionnaires[Category.B]
        }
    }

    /**
     * The rate-us helper gets this same view model, so its events reach these observers: a hide
     * event dismisses the dialog, and a rate event opens the Play Store.
     */
    private fun observeViewModel() {
        learningViewModel.hideRateUsDialogLiveEvent.observe(this@LearningMediumActivity) {
            dismissAll()
        }
        learningViewModel.startRateGooglePlay.observe(this@LearningMediumActivity) {
            openRateApp()
        }
    }

    private fun openRateApp() {
        // Failures to open the store are reported and swallowed, so the session continues.
        try {
            AppUtils.openPlayStore(this@LearningMediumActivity)
        } catch (e: Exception) {
            AppUtils.reportThrowable(TAG, e)
        }
    }

    private fun openPremiumScreen(premiumSource: String) {
        startActivity(
            ActivityPremium.createIntent(
                this@LearningMediumActivity,
                premiumSource
            )
        )
    }

    /**
     * Each LearningHost callback goes through getLearningFragment, which returns null until
     * onStartPreparation adds the fragment, so early calls do nothing.
     */
    override fun goToNextQuestion() {
        getLearningFragment()?.goToNextPage()
    }


    override fun showExplanation(chestionar: Chestionar, source: String) {
        showExplanation(source, chestionar)
    }

    /**
     * Pauses the player before the sheet opens. The video time is null if the learning fragment is
     * absent.
     */
    private fun showExplanation(source: String, chestionar: Chestionar) {
        getLearningFragment()?.pausePlayer()
        ExplanationNavigator().showExplanation(
            getLearningSession(),
            explanationListener,
            chestionar,
            supportFragmentManager,
            getLearningFragment()?.videoTime,
            source
        )
    }


    /**
     * One of two persistent counters is incremented, selected by the answer's correctness.
     */
    override fun onAnswerChecked(correct: Boolean) {
        val key = if (correct) "ROCyMznbYC7dJqO9shgp" else "Xjgx9ipLMwd5WfrvDXlu"
        val count = AppPreferences.getInstance().getInt(key, 0)
        AppPreferences.getInstance().putInt(key, count + 1)
        consecutiveCorrect = if (correct) consecutiveCorrect + 1 else 0
        getLearningFragment()?.showResultsIfLastPage()
        // The rating is attempted only when the consent gate has nothing to show and the streak
        // has reached the threshold from DebugFlags.
        if (!getConsentGate().shouldShow()) {
            val threshold = DebugFlags.getRateUsThreshold()
            if (consecutiveCorrect >= threshold) {
                maybeShowRating()
            }
        }
        answerCount++
        lastAnswerCorrect = correct
    }

    override fun addFavorite(chestionar: Chestionar) {
        FavoritesList.getInstance().addFavorite(chestionar)
    }

    override fun removeFavorite(chestionar: Chestionar) {
        FavoritesList.getInstance().removeFavorite(chestionar)
    }

    private fun maybeShowRating() {
        // The boolean preference defaults to true. Once it is false, no rating dialog opens from
        // this path.
        if (!AppPreferences.getInstance().getBoolean("ljSJVrgFqjMoCzSV13VG", true)) return
        // A stored value of 0 means the dialog was never shown, so the interval check is skipped.
        val lastShown = AppPreferences.getInstance().getLong("k3nVJR6MrH1h7WIQELw2", 0L)
        // Shown again at most once every 48 hours
        if (lastShown != 0L && System.currentTimeMillis() - lastShown < 172800000L) return
        showRatingDialog()
    }

    private fun showRatingDialog() {
        rateUsHelper = RateUsLearningDialog(this, viewModel)
        rateUsDialog = rateUsHelper?.show()
        // The timestamp is saved right after showing, so it counts as shown even if the user
        // dismisses it at once.
        AppPreferences.getInstance().putLong("k3nVJR6MrH1h7WIQELw2", System.currentTimeMillis())
    }

    fun onRewardQuestion(chestionar: Chestionar) {
        getExplanationLimitFragment()?.dismissAllowingStateLoss()
        val source = "learning_chestionar_reward"
        showExplanation(source, chestionar)
    }

    /**
     * Every condition must hold. Example: with 30 questions, position 29 is the last page and
     * fails, positions below 25 fail, and position 26 passes only after at least 10 answers, a
     * correct last answer, no visible rating dialog, a non-premium user, both consent checks ready
     * and the reshow interval elapsed.
     */
    private fun shouldShowRating(): Boolean {
        val totalQuestions = questions?.size ?: 0
        val currentNumber = getLearningFragment()?.currentPosition ?: -1
        return totalQuestions != 0
                && currentNumber != -1
                && totalQuestions - 1 != currentNumber
                && currentNumber >= 25
                && rateUsDialog?.isShowing != true
                && !getPremiumStatus().isPremium()
                && lastAnswerCorrect
                && answerCount >= 10
                && getConsentGate().isConsentReady()
                && getConsentGate().isCheckerReady()
                && (lastRatingShownAt == 0L
                || System.currentTimeMillis() - lastRatingShownAt >= reshowIntervalMs)
    }

    override fun onPageChanged(position: Int) {
        // When the rating gate passes, it shows the learning fragment's ad container rather than
        // the rating dialog.
        if (shouldShowRating()) {
            showAdContainer()
        }
    }

    fun showAdContainer() {
        // Recorded before the fragment call, so the interval starts even if the fragment is
        // missing.
        lastRatingShownAt = System.currentTimeMillis()
        getLearningFragment()?.showAdContainer()
    }


    /**
     * Delivered on the main thread, so fragment and dialog calls here are made from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardGrantedEvent) {
        // Uses whatever question the player fragment currently holds. No event arrives without a
        // learning fragment and player.
        getLearningFragment()?.playerFragment?.getChestionar?.let { onRewardQuestion(it) }
    }


    /**
     * Starts the consent flow. Its result arrives in onPremiumResult through premiumLauncher.
     */
    fun openLoginOrPremium() {
        consentLauncher.launchConsent("learning", this@LearningMediumActivity, premiumLauncher)
    }

    private fun onPremiumResult(result: ActivityResult) {
        // Both result callbacks pass the same two actions, so either launcher can move on to the
        // login screen or restart the consent flow, as the handler decides.
        resultHandler.handleResult(
            result,
            { openLoginScreen() },
            { openLoginOrPremium() })
    }

    private fun onLoginResult(result: ActivityResult) {
        resultHandler.handleResult(
            result,
            { openLoginScreen() },
            { openLoginOrPremium() })
    }

    /**
     * Opens the screen launched by launchPremium and routes its result to onLoginResult.
     */
    private fun openLoginScreen() {
        consentLauncher.launchPremium(this@LearningMediumActivity, loginLauncher)
    }

    override fun onStartPreparation() {
        // Runs only while the info fragment is present, so repeated calls after the swap do
        // nothing.
        getLearningInfoFragment()?.let {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.fragment_learn_enter,
                    R.anim.fragment_learn_exit
                )
                .remove(it)
                .replace(R.id.fl_content, LearningMediumFragment(), TAG_FRAGMENT_LEARNING)
                .commit()
        }
    }

    private fun getLearningFragment() =
        supportFragmentManager.findFragmentByTag(TAG_FRAGMENT_LEARNING) as LearningMediumFragment?

    private fun getLearningInfoFragment() =
        supportFragmentManager.findFragmentByTag(TAG_FRAGMENT_LEARNING_INFO) as LearningInfoFragment?

    private fun getExplanationFragment() =
        supportFragmentManager.findFragmentByTag(TAG_FRAGMENT_EXPLANATION) as QuizQuestionSheet?

    private fun getExplanationLimitFragment() =
        supportFragmentManager.findFragmentByTag(TAG_FRAGMENT_EXPLANATION_LIMIT) as ExplanationLimitFragment?

    private fun dismissDialogs() {
        // Only dialogs that are showing are dismissed, and state loss is allowed so this also
        // works after the state has been saved.
        getExplanationFragment()?.takeIf { DialogUtils.isShowing(it) }?.dismissAllowingStateLoss()
        getExplanationLimitFragment()?.takeIf { DialogUtils.isShowing(it) }?.dismissAllowingStateLoss()
    }

    private fun dismissAll() {
        // Both parts are nullable because no rating dialog may have been created in this instance.
        rateUsDialog?.dismiss()
        rateUsHelper?.clear()
    }

    @JvmName("learningSessionOf") // the delegated property already has the getter's JVM name
    private fun getLearningSession() = learningSession

    /**
     * Same getter-name clash as learningSession, since consentGate is also a delegated property.
     */
    @JvmName("consentGateOf")
    private fun getConsentGate() = consentGate

    fun getQuestions(): List<Chestionar>? = questions

    /**
     * BaseActivity's view model is backed by the Koin-provided instance, so the base class and
     * this activity share it.
     */
    override val viewModel: RateUsViewModel get() = learningViewModel

    override fun createBinding() = ActivityLearningMediumBinding.inflate(layoutInflater)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing the bundle keeps recreation state empty, in line with onCreate finishing
        // whenever a saved state exists.
        AppUtils.clearBundle(outState)
    }

    override fun onDestroy() {
        // Dismissing here keeps the rating dialog from outliving the activity's window.
        super.onDestroy()
        EventBusHelper.unregister(this)
        dismissAll()
    }

    /**
     * Same getter-name clash, for the premiumStatus delegated property.
     */
    @JvmName("premiumStatusOf")
    private fun getPremiumStatus() = premiumStatus

    companion object {
        val TAG: String = LearningMediumActivity::class.java.simpleName

        private const val TAG_FRAGMENT_LEARNING = "TAG_FRAGMENT_LEARNING"
        private const val TAG_FRAGMENT_LEARNING_INFO = "TAG_FRAGMENT_LEARNING_INFO"
        private const val TAG_FRAGMENT_EXPLANATION = "TAG_FRAGMENT_EXPLANATION"
        private const val TAG_FRAGMENT_EXPLANATION_LIMIT = "TAG_FRAGMENT_EXPLANATION_LIMIT"

        /**
         * Evaluated once when the companion is initialized: 60000 ms, one minute, in debug builds,
         * otherwise 300000 ms, five minutes.
         */
        private val reshowIntervalMs = if (DebugFlags.isDebug()) 60000L else 300000L
    }
}
