/*
 * Shows a bottom sheet when the daily explanation quota blocks a question, offering an upgrade and
 * a rewarded video. A video click checks the consent prompt first, then connectivity, and only
 * then hands off to the host listener. Consent and premium flows start through the injected
 * launcher, and the result handler routes the consent result back into launchPremium or
 * launchConsent. While a wait is shown, a progress row replaces the video button; network or
 * consent events or a recent limit start show it, and an ad-loaded event or the timer hide it.
 */
package app.explanation

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.analytics.AnalyticsTracker
import app.binding.BottomSheetExplanationLimitBinding
import app.core.defaultDailyLimit
import adevents.RewardedAdLoadedEvent
import adsupport.RewardGrantedEvent
import app.network.NetworkUtils
import shop.PremiumInfo
import app.quota.ExplanationQuota
import tasks.DelayedTask
import ui.FontSpan
import ui.FontWeight
import extensions.bindClick
import app.util.EventBusHelper
import util.applySpan
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telbelia.NetworkStateChange
import consent.ConsentChanged
import consent.ConsentGate
import consent.ConsentLauncher
import consent.ConsentResultHandler
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import premium.PremiumActivated
import ro.lorrivik.scoala.R

class ExplanationLimitFragment : BottomSheetDialogFragment() {
    private var _binding: BottomSheetExplanationLimitBinding? = null
    /**
     * Throws once _binding is cleared in onDestroyView, so it must only be read while the view
     * exists.
     */
    private val binding get() = _binding!!

    private val premiumChecker: ConsentGate by inject()
    private val analytics: AnalyticsTracker by inject()
    val expInteractor: ConsentResultHandler by inject { parametersOf("exp_limit", false) }
    val rewardInteractor: ConsentLauncher by inject { parametersOf(false, true) }
    val adConfig: ExplanationQuota by inject()

    var listener: ExpHostInteractor? = null
    /**
     * Set only when the arguments carry the key written by newInstance; null means the progress is
     * not restored on open.
     */
    private var limitStartMillis: Long? = null

    /**
     * Registered as a field so it exists before the fragment starts, as registerForActivityResult
     * requires; the handler decides from the result whether to open premium or ask for consent
     * again.
     */
    private val limitLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            expInteractor.handleResult(
                result,
                onUpgrade = { launchPremium() },
                onNewConsent = { launchConsent() }
            )
        }

    private val rewardLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    /**
     * Its run hides the progress row and brings the video button back, so a wait with no ad-loaded
     * event does not leave the button hidden.
     */
    private val limitTimer = object : DelayedTask(15000L) {
        override fun run() {
            setProgressVisible(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetExplanationLimitBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            args.getString("referrer", null)?.let { referrer ->
                if (referrer.isNotEmpty()) {
                    // An empty or missing referrer skips the analytics event.
                    analytics.track("ExplanationLimit")
                }
            }
            if (args.containsKey("nOwaeF1AjMiYTfh0ufl3")) {
                limitStartMillis = args.getLong("nOwaeF1AjMiYTfh0ufl3")
            }
        }
        // Registered here and unregistered in onDestroy, so the handlers below receive events for
        // the whole fragment lifetime, not only while it is visible.
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
        limitTimer.cancel()
        EventBusHelper.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        setupWatchVideoButton()
    }

    private fun setupWatchVideoButton() {
        binding.rlBtnWatchVideo.bindClick {
            // While a consent prompt is needed, the click never reaches the host, and the online
            // check runs only after consent is settled.
            if (premiumChecker.isPromptNeeded()) {
                launchConsent()
            } else {
                if (NetworkUtils.isOnline(requireContext())) {
                    listener?.onWatchVideoClicked()
                } else {
                    Toast.makeText(
                        requireContext(),
                        R.string.no_internet_connection,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        // Keep showing the progress if the limit started less than 15 seconds ago
        limitStartMillis?.let { start ->
            if (System.currentTimeMillis() - start <= 15000L) {
                // For example, a start 9000 ms ago gives 9000 <= 15000, so the progress shows and
                // the timer starts; at 20000 ms the button stays visible.
                startLimitTimer()
            }
        }
    }

    private fun launchConsent() {
        activity?.let { act ->
            rewardInteractor.launchConsent("exp_limit", act, limitLauncher)
        }
    }

    private fun startLimitTimer() {
        setProgressVisible(true)
        limitTimer.start()
    }

    private fun launchPremium() {
        activity?.let { act ->
            rewardInteractor.launchPremium(act, rewardLauncher)
        }
    }

    private fun stopLimitTimer() {
        setProgressVisible(false)
        limitTimer.cancel()
    }

    /**
     * The progress row and the video button are kept mutually exclusive: true shows the row and
     * hides the button, false the reverse.
     */
    private fun setProgressVisible(visible: Boolean) {
        binding.llProgress.isVisible = visible
        binding.rlBtnWatchVideo.isGone = visible
    }

    private fun bindPremiumText() {
        val planName = PremiumInfo.planName
        val fullText = getString(R.string.txt_exp_unlimited_on_premium, planName)
        val spannable = SpannableStringBuilder(fullText)
        // Marks the plan name within the formatted sentence with the FontSpan, so only that part
        // takes the heavier font.
        applySpan(
            spannable,
            fullText,
            planName,
            FontSpan(FontWeight.LATO_BLACK)
        )
        binding.tvUpgradeToPremiumDescriptionLabel.text = spannable
    }

    private fun bindViews() {
        binding.ivBottomSheetHeader.bindClick {
            dismiss()
        }
        binding.tvDescription.text = getString(R.string.txt_exp_lim_description, defaultDailyLimit())

        bindPremiumText()

        binding.rlBtnUpgrade.bindClick {
            listener?.onUpgradeClicked()
            dismissAllowingStateLoss()
        }

        binding.tvUnblockByVideoLabel.text =
            getString(R.string.txt_unblock_by_video, defaultDailyLimit())
        // When the quota reports exhaustion, the whole video option is hidden and only the upgrade
        // remains.
        binding.llVideoPlayWrapper.isGone = adConfig.isQuotaExhausted()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NetworkStateChange) {
        // A connectivity change shows the progress again and restarts the timer.
        startLimitTimer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardedAdLoadedEvent) {
        // A loaded ad ends the wait early, hiding the progress and cancelling the timer before it
        // runs.
        stopLimitTimer()
    }

    /**
     * The video asked for here was watched: the day's limit grows before the host, which hears
     * the same event at the default priority, opens the explanation again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun onEvent(event: RewardGrantedEvent) {
        adConfig.increaseDailyLimit()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PremiumActivated) {
        dismissAllowingStateLoss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConsentChanged) {
        startLimitTimer()
    }

    override fun onResume() {
        super.onResume()
        // Tells the host when the sheet comes to the foreground and when it leaves; both calls are
        // skipped once onDestroy has cleared the listener.
        listener?.onSheetResumed()
    }

    override fun onPause() {
        super.onPause()
        listener?.onSheetPaused()
    }

    companion object {
        fun newInstance(limitStart: Long?, referrer: String) =
            ExplanationLimitFragment().apply {
                arguments = bundleOf(
                    "referrer" to referrer
                ).apply {
                    // The start time is stored only when given, which onCreate's containsKey check
                    // relies on to leave limitStartMillis null.
                    limitStart?.let {
                        putLong(
                            "nOwaeF1AjMiYTfh0ufl3",
                            limitStart
                        )
                    }
                }
            }
    }
}
