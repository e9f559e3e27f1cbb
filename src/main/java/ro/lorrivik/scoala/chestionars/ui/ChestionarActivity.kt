/*
 * Hosts the exam flow. On creation it takes the per-category question map already loaded into the
 * application, shows a category list and preloads an interstitial and a rewarded ad. Choosing a
 * category starts a QuestionPicker and pushes the start-exam screen; the picked questions are kept
 * in `questions` until onStartExam, or a follow-up exam, swaps in ChestionarFragment. Each exit
 * path (next exam, last exam, exam end) first goes through showPremiumDialogIfNeeded, which either
 * shows the upgrade dialog or calls the same listener's onContinue straight away. Consent and
 * premium screens open through two result launchers that both report to the shared
 * ConsentResultHandler.
 */
package ro.lorrivik.scoala.chestionars.ui

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import ads.InterstitialAdManager
import ads.RewardedAdManager
import base.BaseActivity
import base.BaseFragment
import user.PremiumStatus
import app.util.EventBusHelper
import categories.CategoryFragment
import consent.ConsentGate
import consent.ConsentLauncher
import consent.ConsentResultHandler
import app.binding.ChestionarBinding
import com.afollestad.materialdialogs.MaterialDialog
import privacy.ConsentConnector
import adsupport.RewardGrantedEvent
import di.modules.ExamCategoryListener
import host.ExamCategoryAction as ExitType
import app.data.Category
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import prefs.AppPreferences as Prefs
import premium.PremiumDialogListener
import premium.UpgradeToPremiumDialog
import app.quiz.QuizSession as QuestionPicker
import app.analytics.AnalyticsTracker
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.lastexam.LastExamActivity
import ro.lorrivik.scoala.models.Chestionar
import ro.lorrivik.scoala.premium.ActivityPremium
import ui.exam.category.ExamCategoryFragment as StartExamFragment
import tasks.DelayedTask
import app.core.DebugFlags
import app.core.AppUtils
import app.core.RotatingList
import app.core.ClickCallback
import viewmodels.ChestionarViewModel
import java.util.EnumMap

/**
 * Main activity for the exam experience. Handles:
 * - Loading exam questions from the repository
 * - Showing interstitial and rewarded video ads
 * - Displaying the upgrade-to-premium dialog
 * - Navigating between the category, start exam and exam screens
 */
class ChestionarActivity : BaseActivity<ChestionarBinding, ChestionarViewModel>(), ExamCategoryListener {

    private val analytics: AnalyticsTracker by inject()
    private val subscriptionStatus: PremiumStatus by inject()
    private val consentGate: ConsentGate by inject()
    /**
     * Built with the screen name and the rewarded-ad flag, passed as injection parameters.
     */
    private val consentResultHandler: ConsentResultHandler by inject {
        parametersOf("chestionars", ENABLE_REWARDED_AD)
    }
    /**
     * Receives both ad flags from the companion object.
     */
    private val consentLauncher: ConsentLauncher by inject {
        parametersOf(ENABLE_REWARDED_AD, ENABLE_INTERSTITIAL_AD)
    }

    /**
     * Result launchers must be registered as field initializers, before the activity is created,
     * as the Activity Result API requires. This one serves the consent screen, and its result may
     * chain into the premium or consent screen again.
     */
    private val firstConsentResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        consentResultHandler.handleResult(result, { launchPremium() }, { launchConsent() })
    }

    /**
     * Serves the premium screen; its results get the same handling as consent results, so either
     * flow can lead to the other.
     */
    private val secondConsentResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        consentResultHandler.handleResult(result, { launchPremium() }, { launchConsent() })
    }

    /**
     * Created on first access. onCreate calls loadAd so an ad can be ready when startNextExam
     * shows it, and onDestroy destroys it.
     */
    private val interstitialAdManager: InterstitialAdManager by lazy {
        InterstitialAdManager(
            this,
            "ca-app-pub-0000000000000000/0000000000",
            analytics,
            "chestionar",
            subscriptionStatus,
            get<ConsentConnector>()
        )
    }

    /**
     * Loaded in onCreate, shown by showRewardedVideo and released in onDestroy; getRewardedAdTime
     * reads its last load time.
     */
    private val videoAdManager: RewardedAdManager by lazy {
        RewardedAdManager(
            this,
            analytics,
            get<RotatingList>(),
            "chestionar",
            subscriptionStatus,
            get<ConsentConnector>()
        )
    }

    override val viewModel: ChestionarViewModel by viewModel()

    /**
     * The previous picker is reset before a new one is stored here, and again in onDestroy.
     */
    private var questionPicker: QuestionPicker? = null
    /**
     * Set once in onCreate from the application's database result; getQuestions reads it by
     * category.
     */
    private var questionsByCategory: EnumMap<Category, List<Chestionar>>? = null
    /**
     * Picked questions for the current exam. startNextExam clears them and the toolbar Home action
     * sets them to null.
     */
    private var questions: MutableList<Chestionar>? = null
    /**
     * Pending task that hides the loading overlay; cancelled in onDestroy.
     */
    private var hideLoadingTask: DelayedTask? = null
    private var upgradeDialog: UpgradeToPremiumDialog? = null
    /**
     * The dialog returned by UpgradeToPremiumDialog.show, kept so it can be dismissed on continue
     * or destroy.
     */
    private var shownDialog: MaterialDialog? = null

    /**
     * In release builds the interval is 4 * 24 * 60 * 60 * 1000 = 345,600,000 ms; in debug builds
     * it is 120,000 ms.
     */
    companion object {
        val TAG = ChestionarActivity::class.java.simpleName
        private val ENABLE_REWARDED_AD = false
        private val ENABLE_INTERSTITIAL_AD = false

        // Minimum time between two upgrade-to-premium dialogs: 2 minutes in debug builds, 4 days otherwise
        private val PREMIUM_DIALOG_INTERVAL = if (DebugFlags.isDebug()) 2 * 60 * 1000L else 4 * 24 * 60 * 60 * 1000L
    }

    /**
     * Follow-up exam for the category of the current ChestionarFragment; without such a fragment
     * it returns after clearing the old questions. After the optional premium dialog it picks a
     * new set with the non-first delay and opens the exam as soon as picking succeeds.
     */
    override fun startNextExam(showPremiumPrompt: Boolean) {
        questions?.clear()
        val category = findChestionarFragment()?.category ?: return
        showPremiumDialogIfNeeded(showPremiumPrompt, object : PremiumDialogListener {
            override fun onGoPremium() {
                openPremium()
            }

            override fun onContinue(fromDialog: Boolean) {
                shownDialog?.let { dialog ->
                    if (dialog.isShowing) dialog.dismiss()
                }
                supportFragmentManager.popBackStack(R.id.ll_content, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                showLoading()
                // getQuestions already finishes the activity when the category is missing; an
                // empty list also ends it here.
                val list = getQuestions(category)
                if (list.isNullOrEmpty()) {
                    finish()
                    return
                }
                val count = category.questionCount
                val startTime = System.currentTimeMillis()
                // getPickDelay(false) gives 250 ms for premium users, 3500 ms when the consent
                // screen is due, and 1000 ms otherwise.
                pickQuestions(getPickDelay(false), count, list, object : ClickCallback<List<Chestionar>>() {
                    override fun onSuccess(data: List<Chestionar>) {
                        var delay = 0L
                        onQuestionsLoaded(data, startTime, true, category)
                        // At most one of the consent screen or the interstitial follows a picked
                        // exam. Consent comes first, and the interstitial needs more than two
                        // played exams in total.
                        if (consentGate.shouldShow()) {
                            consentGate.markShown()
                            launchConsent()
                            // Keeps the loading overlay up for 350 ms while the consent screen or
                            // ad opens; otherwise the delay stays 0.
                            delay = 350L
                        } else if (hasPlayedEnoughExams()) {
                            interstitialAdManager.show()
                            delay = 350L
                        }
                        val task = object : DelayedTask(delay) {
                            override fun run() {
                                hideLoading()
                            }
                        }
                        task.start()
                        // Stored so onDestroy can cancel it if the activity goes away first.
                        hideLoadingTask = task
                    }

                    // Errors are only reported, and the loading overlay stays visible.
                    override fun onError(error: Throwable) {
                        AppUtils.reportThrowable(TAG, error)
                    }
                })
            }
        })
    }

    /**
     * First exam for a category. Picking uses no delay and openExam false, so the result is only
     * stored. The start-exam fragment pushed here opens the exam later through onStartExam.
     */
    override fun onCategorySelected(category: Category) {
        val list = getQuestions(category)
        if (list.isNullOrEmpty()) {
            finish()
            return
        }
        val count = category.questionCount
        val startTime = System.currentTimeMillis()
        pickQuestions(getPickDelay(true), count, list, object : ClickCallback<List<Chestionar>>() {
            override fun onSuccess(data: List<Chestionar>) {
                onQuestionsLoaded(data, startTime, false, category)
            }

            override fun onError(error: Throwable) {
                AppUtils.reportThrowable(TAG, error)
            }
        })
        val transaction = supportFragmentManager.beginTransaction()
        // The same tag names the back-stack entry and the fragment, so findStartExamFragment can
        // find it and the Home action can pop it.
        transaction.addToBackStack("TAG_FRAGMENT_START_EXAM")
        transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
        transaction.replace(R.id.ll_content, StartExamFragment.newInstance(category), "TAG_FRAGMENT_START_EXAM")
        transaction.commit()
    }

    /**
     * Hands the caller a boolean under a fixed extra key, then finishes.
     */
    private fun finishWithResult(showPremiumPrompt: Boolean) {
        setResultAndFinish(bundleOf("4qLo535TNgGewRkXK0ad" to showPremiumPrompt))
    }

    private fun setResultAndFinish(bundle: Bundle) {
        val intent = Intent()
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Null when no fragment has the tag. A fragment of another type under that tag makes the cast
     * throw.
     */
    private fun findChestionarFragment(): ChestionarFragment? =
        findFragment("TAG_FRAGMENT_CHESTIONAR") as ChestionarFragment?

    private fun getQuestions(category: Category): List<Chestionar>? {
        // Returns the stored list for the category. If the map is not loaded or lacks the
        // category, the activity finishes and null comes back, so callers must stop on null.
        questionsByCategory?.get(category)?.let { return it }
        finish()
        return null
    }

    private fun findFragment(tag: String): BaseFragment<*, *>? =
        supportFragmentManager.findFragmentByTag(tag) as BaseFragment<*, *>?

    private fun currentActivity(): ChestionarActivity = this

    /**
     * Premium is checked before consent. Example: a non-premium user whose consent screen is due
     * waits 3500 ms on a follow-up exam, while the first exam for a category never waits.
     */
    private fun getPickDelay(isFirstExam: Boolean): Long = when {
        isFirstExam -> 0L
        subscriptionStatus.isPremium() -> 250L
        consentGate.shouldShow() -> 3500L
        else -> 1000L
    }

    private fun findStartExamFragment(): StartExamFragment? =
        findFragment("TAG_FRAGMENT_START_EXAM") as StartExamFragment?

    private fun getPlayedExamsCount(): Int =
        Prefs.getInstance().getInt("4W7sLxQPtXflv1PWWKli", 0) + Prefs.getInstance().getInt("kKXyosBmJg6fwbFwvPE3", 0)

    private fun hideLoading() {
        binding.clLoading.visibility = View.GONE
    }

    /**
     * Sums the same two stored counters as getPlayedExamsCount. Example: 2 + 1 = 3 passes, while 1
     * + 1 = 2 does not; this matches the "< 3" cut-off in showPremiumDialogIfNeeded.
     */
    private fun hasPlayedEnoughExams(): Boolean =
        Prefs.getInstance().getInt("4W7sLxQPtXflv1PWWKli", 0) + Prefs.getInstance().getInt("kKXyosBmJg6fwbFwvPE3", 0) > 2

    private fun pickQuestions(
        delay: Long,
        count: Int,
        source: List<Chestionar>,
        callback: ClickCallback<List<Chestionar>>
    ) {
        // The delay, count and source go to QuestionPicker, and its result arrives through the
        // callback's onSuccess or onError.
        questionPicker?.reset()
        val picker = QuestionPicker(delay, count, source)
        picker.setListener(callback)
        picker.startLoading()
        questionPicker = picker
    }

    override fun getRewardedAdTime(): Long? = videoAdManager.getLastLoadTime()

    private fun onQuestionsLoaded(data: List<Chestionar>, startTime: Long, openExam: Boolean, category: Category) {
        // Picking can complete after the activity has begun finishing, for example after
        // getQuestions finished it; the result is dropped so no fragment transaction runs on it.
        if (isFinishing || isDestroyed) {
            return
        }
        // Copied into a mutable list so startNextExam can clear it later.
        questions = data.toMutableList()
        if (DebugFlags.isDebug()) {
            // Debug builds walk the picked questions without acting on them
            questions?.forEachIndexed { _, _ -> }
        }
        // Follow-up exams open at once, while first exams wait for onStartExam.
        if (openExam) {
            showChestionarFragment(category)
        }
    }

    override fun showRewardedVideo() {
        // When showAd returns false, no ad was shown and the user gets a toast instead.
        if (!videoAdManager.showAd()) {
            showToastRes(R.string.txt_cant_play_video_connected_to_the_internet)
        }
    }

    override fun createBinding(): ChestionarBinding = ChestionarBinding.inflate(layoutInflater)

    private fun showLoading() {
        binding.clLoading.visibility = View.VISIBLE
    }

    /**
     * Keeps both the dialog object, released on destroy, and the MaterialDialog it shows, which is
     * dismissed on continue or destroy.
     */
    private fun showPremiumDialog(listener: PremiumDialogListener) {
        val dialog = UpgradeToPremiumDialog(this, listener)
        shownDialog = dialog.show()
        upgradeDialog = dialog
    }

    /**
     * Calls onContinue(false) with no dialog when no prompt is requested, the user is premium,
     * fewer than 3 exams were played, or the last dialog falls within PREMIUM_DIALOG_INTERVAL. A
     * stored time of 0 counts as never shown. Example: a dialog shown 3 days ago in a release
     * build gives 259,200,000 < 345,600,000 ms, so it is skipped.
     */
    private fun showPremiumDialogIfNeeded(showPremiumPrompt: Boolean, listener: PremiumDialogListener) {
        if (!showPremiumPrompt) {
            listener.onContinue(false)
            return
        }
        if (subscriptionStatus.isPremium()) {
            listener.onContinue(false)
            return
        }
        if (getPlayedExamsCount() < 3) {
            listener.onContinue(false)
            return
        }
        val lastShown = Prefs.getInstance().getLong("IEdpTUBXwixx1ujJbfC0", 0L)
        if (lastShown != 0L && System.currentTimeMillis() - lastShown < PREMIUM_DIALOG_INTERVAL) {
            listener.onContinue(false)
            return
        }
        // Continuing is left to the dialog, which forwards the user's choice to the caller's
        // listener.
        showPremiumDialog(object : PremiumDialogListener {
            override fun onGoPremium() {
                listener.onGoPremium()
            }

            override fun onContinue(fromDialog: Boolean) {
                listener.onContinue(fromDialog)
            }
        })
        // A stored flag is set and the show time is written, which starts the next interval.
        Prefs.getInstance().putBoolean("ljSJVrgFqjMoCzSV13VG", true)
        Prefs.getInstance().putLong("IEdpTUBXwixx1ujJbfC0", System.currentTimeMillis())
    }

    /**
     * Takes the category from the first picked question and does nothing if picking has not
     * finished or returned nothing.
     */
    override fun onStartExam() {
        val list = questions
        if (!list.isNullOrEmpty()) {
            showChestionarFragment(list[0].category)
        }
    }

    /**
     * Needs both the picked questions and the start-exam fragment; if either is missing, the
     * screen stays as it is. commitAllowingStateLoss lets the commit go through after the state is
     * saved, where commit would throw.
     */
    private fun showChestionarFragment(category: Category) {
        val manager = supportFragmentManager
        val duration = category.duration
        val list = questions ?: return
        val fragment = ChestionarFragment.newInstance(category, list, duration, category.maxMistakes)
        val startFragment = findStartExamFragment() ?: return
        val transaction = manager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
        transaction.remove(startFragment)
        transaction.replace(R.id.ll_content, fragment, "TAG_FRAGMENT_CHESTIONAR")
        transaction.commitAllowingStateLoss()
    }

    /**
     * Uses the first launcher, so the result reaches ConsentResultHandler.
     */
    private fun launchConsent() {
        consentLauncher.launchConsent("chestionars", this, firstConsentResult)
    }

    private fun launchPremium() {
        consentLauncher.launchPremium(this, secondConsentResult)
    }

    /**
     * Opens the premium screen and finishes this activity without a result.
     */
    private fun openPremium() {
        startActivity(ActivityPremium.createIntent(this, "chestionar_detail"))
        finish()
    }

    /**
     * EXAM_END may show the premium dialog first. RATE finishes without a result, and every other
     * action finishes with the boolean result.
     */
    override fun handleAction(exitType: ExitType, showPremiumPrompt: Boolean) {
        when (exitType) {
            ExitType.EXAM_END -> showPremiumDialogIfNeeded(showPremiumPrompt, object : PremiumDialogListener {
                override fun onGoPremium() {
                    openPremium()
                }

                override fun onContinue(fromDialog: Boolean) {
                    finishWithResult(showPremiumPrompt)
                }
            })
            ExitType.RATE -> finish()
            else -> finishWithResult(showPremiumPrompt)
        }
    }

    /**
     * Delivered on the main thread. It refreshes the running exam when a reward is granted, and
     * registration happens only when onCreate finds categories.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardGrantedEvent) {
        findChestionarFragment()?.refresh()
    }

    /**
     * The stored last exam opens only when present, and the activity finishes with the result
     * either way.
     */
    override fun showLastExam(showPremiumPrompt: Boolean) {
        showPremiumDialogIfNeeded(showPremiumPrompt, object : PremiumDialogListener {
            override fun onGoPremium() {
                openPremium()
            }

            override fun onContinue(fromDialog: Boolean) {
                val lastExam = Prefs.getInstance().getString("1nFdnSv3n2iLI19kvMKx", null)
                if (lastExam != null) {
                    startActivity(LastExamActivity.newIntent(currentActivity(), lastExam))
                }
                finishWithResult(showPremiumPrompt)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A recreated instance finishes at once. Together with onSaveInstanceState clearing the
        // bundle, the exam is never rebuilt from saved state.
        if (savedInstanceState != null) {
            finish()
            return
        }

        // The questions must already be in the application. A null result, a null map and an empty
        // map all end the activity.
        val dbResult = App.instance.dbResult
        if (dbResult != null) {
            questionsByCategory = dbResult.questionnaires
            questionsByCategory?.let { categories ->
                if (categories.size == 0) {
                    finish()
                } else {
                    // Registered only on this path, which also shows the category list.
                    EventBusHelper.register(this)

                    // Show the category list
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.replace(R.id.ll_content, CategoryFragment())
                    transaction.commit()

                    // Preload the ads
                    interstitialAdManager.loadAd()
                    videoAdManager.loadAd()
                }
            } ?: finish()
        } else {
            finish()
        }
    }

    /**
     * Tears down the ads, picker, dialogs and the pending hide task started during the session.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        interstitialAdManager.destroy()
        videoAdManager.release()
        questionPicker?.reset()
        questionPicker = null
        shownDialog?.let { dialog ->
            if (dialog.isShowing) dialog.dismiss()
        }
        upgradeDialog?.release()
        hideLoadingTask?.cancel()
        hideLoadingTask = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home pops one back-stack entry and drops the picked questions, so onStartExam does
            // nothing until a category is picked again. With an empty back stack the default
            // handling applies.
            if (supportFragmentManager.backStackEntryCount != 0) {
                supportFragmentManager.popBackStack()
                questions = null
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The saved state is cleared, in line with onCreate finishing any restored instance.
        AppUtils.clearBundle(outState)
    }
}
