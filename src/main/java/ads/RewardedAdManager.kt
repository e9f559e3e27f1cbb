/*
 * Loads and shows one AdMob rewarded ad at a time, and skips loading when the user is premium,
 * consent is unknown, the SDK is not initialised, there is no Activity, the device is offline or a
 * debug build runs on a non-test device. Every load goes through loadAd, which is called by the
 * EventBus handlers for network change, AdsInitEvent and ConsentChanged, by the retry timer and
 * after a dismissal. A failed load moves adUnitIds to the next ID and schedules a capped retry. A
 * loaded ad is kept in rewardedAd with a full-screen callback until it is dismissed or fails to
 * show, and showAd posts RewardGrantedEvent when the reward is earned. The constructor registers
 * with EventBus, so release must be called to unregister and cancel the timer.
 */
package ads

import adevents.RewardedAdLoadedEvent
import privacy.ConsentConnector
import adsupport.RewardGrantedEvent
import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.telbelia.NetworkStateChange
import com.jalralor.ads.PrivateConsentStatus
import consent.ConsentChanged
import app.core.DebugFlags
import app.core.RotatingList
import app.util.EventBusHelper
import util.ArticleMatcher
import json.JsonBuilder
import app.network.NetworkUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tasks.DelayedTask
import app.analytics.AnalyticsTracker
import user.PremiumStatus

/**
 * Manages the loading of rewarded ad and displaying the rewarded ad with the AdMob SDK.
 */
internal class RewardedAdManager constructor(
    private var activity: Activity?,
    private val analytics: AnalyticsTracker,
    //default rewarded ad ids will rotate
    private val adUnitIds: RotatingList,
    private val name: String?,
    private val userManager: PremiumStatus,
    private val consentConnector: ConsentConnector
) {
    companion object {
        internal const val LOG_SHOW = "RewardAdShow"
        internal const val LOG_LOAD = "RewardAdLoad"
        internal const val LOG_FAIL = "RewardAdFailed"
        internal const val LOG_SHOW_FAIL = "RewardAdShowFailed"
        internal const val LOG_CLICK = "RewardAdClicked"
        internal const val LOG_IMPRESSION = "RewardAdImpression"
        internal const val LOG_DISMISS = "RewardAdDismissed"
        internal const val LOG_SHOW_FULL_SCREEN = "RewardAdShowFullScreen"
        internal const val LOG_LOADED = "RewardAdLoaded"
        internal const val LOG_SHOW_FAILURE = "RewardAdShowFailure"
        internal const val LOG_GRANT = "RewardAdGranted"
    }

    /**
     * A non-null value makes loadAd return at once; it is cleared on dismissal, show failure, load
     * failure and release.
     */
    private var rewardedAd: RewardedAd? = null
    /**
     * True while a request is in flight, so overlapping triggers do not start a second request;
     * cleared on success and on failure.
     */
    private var loading: Boolean = false
    /**
     * Counts consecutive failures for scheduleRetry; zeroed on a successful load, on a network
     * change and when the cap is hit.
     */
    private var retryCount = 0
    /**
     * Set when a request starts and nulled on success, so after a failure it still holds the
     * failed request's start time.
     */
    private var lastLoadTime: Long? = null
    /**
     * Each firing calls loadAd, which rechecks every gate, so a retry that fires while premium or
     * offline does nothing.
     */
    private val retryTimer: DelayedTask = object : DelayedTask(10000) {
        override fun run() {
            loadAd()
        }
    }

    init {
        // The bus keeps this instance as a subscriber until release unregisters it.
        EventBusHelper.register(this)
        adUnitIds.setItems(listOf("ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_UNIT_2", "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_UNIT_1"))
    }

    /**
     * retryCount is left alone, so a scheduleRetry that follows still counts toward the cap.
     */
    fun resetLoadState() {
        rewardedAd = null
        loading = false
    }

    /**
     * With activity null, any later loadAd returns before making a request.
     */
    fun release() {
        activity = null
        rewardedAd = null

        retryTimer.cancel()
        EventBusHelper.unregister(this)
    }

    fun getPlacementName(): String {
        // Every ID placed into adUnitIds needs a case here. Each analytics helper calls this,
        // so an unmapped ID makes logging throw.
        return when (getAdUnitId()) {
            "ca-app-pub-3940256099942544/5224354917" -> "debug"
            "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_UNIT_1" -> "rewarded_1"
            "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_UNIT_2" -> "rewarded_2"
            else -> throw IllegalArgumentException("Invalid rewarded ID")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(networkStateChange: NetworkStateChange) {
        // A connectivity change restores the full retry budget before trying again.
        retryCount = 0
        loadAd()
    }

    /**
     * Any code other than these four becomes "unknown: #" followed by the number, for example
     * "unknown: #8".
     */
    fun describeErrorCode(code: Int): String {
        return when (code) {
            AdRequest.ERROR_CODE_INTERNAL_ERROR -> "internal error"
            AdRequest.ERROR_CODE_INVALID_REQUEST -> "invalid request"
            AdRequest.ERROR_CODE_NETWORK_ERROR -> "network error"
            AdRequest.ERROR_CODE_NO_FILL -> "no fill"
            else -> "unknown: #$code"
        }
    }

    fun getLastLoadTime(): Long? {
        return lastLoadTime
    }

    fun getAdUnitId(): String {
        // Debug builds always request the fixed debug unit, so rotating adUnitIds on failure has
        // no effect on the ID there.
        return if (DebugFlags.isDebug()) "ca-app-pub-3940256099942544/5224354917" else adUnitIds.current()
    }

    /**
     * Each guard returns silently, so a caller cannot tell a skipped load from a started one; only
     * a started request sets lastLoadTime and logs LOG_LOAD.
     */
    fun loadAd() {
        if (rewardedAd != null) {
            return
        }
        if (userManager.isPremium()) {
            return
        }
        if (loading) {
            return
        }
        val status = consentConnector.getConsentStatus()
        if (status === PrivateConsentStatus.UNKNOWN) {
            return
        }
        val initState = AdsInitState.getInstance()
        if (!initState.initialized) {
            return
        }
        val a = activity ?: return
        if (!NetworkUtils.isOnline(a)) {
            return
        }
        val request = AdRequest.Builder().build()
        // In debug builds, only devices registered as test devices send requests.
        if (DebugFlags.isDebug() && !request.isTestDevice(a)) {
            return
        }
        lastLoadTime = System.currentTimeMillis()
        // Set before load is called, so any trigger arriving before a callback sees the flag and
        // returns.
        loading = true
        RewardedAd.load(
            a,
            getAdUnitId(),
            request,
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    // The ad and its callbacks are stored before RewardedAdLoadedEvent is posted,
                    // so a subscriber that calls showAd finds it ready.
                    attachAd(rewardedAd)
                    logEvent(LOG_LOADED)
                    loading = false
                    retryCount = 0
                    lastLoadTime = null
                    EventBus.getDefault().post(RewardedAdLoadedEvent())
                }

                override fun onAdFailedToLoad(loadError: LoadAdError) {
                    logLoadFailed(loadError.code)
                    // Rotation happens before the retry, so the next attempt asks adUnitIds for a
                    // different current ID.
                    adUnitIds.next()
                    resetLoadState()
                    scheduleRetry()
                }
            })
        // Runs after load returns and records the consent status that was checked above.
        logAdLoad(status)
    }

    fun logAdLoad(status: PrivateConsentStatus) {
        analytics.track(
            LOG_LOAD,
            JsonBuilder.build(
                this,
                "ad_id" to getPlacementName(),
                "consent_status" to status.name
            )
        )
    }

    fun logLoadFailed(code: Int) {
        analytics.track(
            LOG_FAIL,
            JsonBuilder.build(
                this,
                "error_code" to describeErrorCode(code),
                "ad_id" to getPlacementName()
            )
        )
    }

    fun logShowFailed(code: Int) {
        analytics.track(
            LOG_SHOW_FAIL,
            JsonBuilder.build(
                this,
                "error_code" to describeErrorCode(code),
                "ad_id" to getPlacementName()
            )
        )
    }

    fun logEvent(name: String) {
        analytics.track(
            name,
            JsonBuilder.build(
                this,
                "ad_id" to getPlacementName()
            )
        )
    }

    /**
     * A null argument clears rewardedAd and attaches no callback.
     */
    fun attachAd(ad: RewardedAd?) {
        rewardedAd = ad
        ad?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                logEvent(LOG_CLICK)
            }

            // The used ad is dropped and its replacement is requested straight away, not through
            // the timer.
            override fun onAdDismissedFullScreenContent() {
                logEvent(LOG_DISMISS)
                rewardedAd = null
                loadAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                logShowFailed(adError.code)
                // A show failure goes through the timer and counts toward the retry cap, unlike a
                // dismissal.
                rewardedAd = null
                scheduleRetry()
            }

            override fun onAdImpression() {
                logEvent(LOG_IMPRESSION)
            }

            override fun onAdShowedFullScreenContent() {
                logEvent(LOG_SHOW_FULL_SCREEN)
            }
        }
    }

    fun scheduleRetry() {
        // Post-increment compares the old count, so from 0 up to 10 retries are scheduled. The
        // 11th consecutive failure only resets the count to 0, and loading then waits for a
        // network change, AdsInitEvent, ConsentChanged or a dismissal to call loadAd again.
        if (retryCount++ < 10) {
            retryTimer.start()
        } else {
            retryCount = 0
        }
    }

    /**
     * Returns true once show has been called and false for a premium user, and a null result from
     * safeLet is logged as LOG_SHOW_FAILURE before returning false. rewardedAd is not cleared
     * here; the dismissal or show-failure callback clears it.
     */
    fun showAd(): Boolean {
        val res = ArticleMatcher.safeLet(rewardedAd, activity
        ) { rewardedAd: RewardedAd, targetActivity: Activity ->
            if (userManager.isPremium()) {
                return@safeLet false
            }
            logEvent(LOG_SHOW)
            // The lambda runs only when the user earns the reward, so LOG_GRANT and
            // RewardGrantedEvent can be missing even though LOG_SHOW was logged.
            rewardedAd.show(targetActivity) { rewardItem ->
                logEvent(LOG_GRANT)
                EventBus.getDefault().post(RewardGrantedEvent())
            }
            true
        }
        if (res == null) {
            logEvent(LOG_SHOW_FAILURE)
            return false
        }
        return res
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AdsInitEvent) {
        loadAd()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConsentChanged) {
        loadAd()
    }
}
