/*
 * Keeps at most one interstitial ad loaded for an activity, shows it on request and logs each step
 * to analytics. loadAd is the only place a request is made. It is called by event-bus events
 * (network change, ads init, consent change), by the retry task and after a shown ad is dismissed,
 * and it returns early unless every precondition holds. A successful load stores the ad through
 * setAd, which attaches the full-screen callback that later clears it. The interstitialAd and
 * loading fields together keep requests from overlapping, and destroy ends the cycle.
 */
package ads

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.telbelia.NetworkStateChange
import com.jalralor.ads.PrivateConsentStatus
import app.core.DebugFlags
import app.network.NetworkUtils
import consent.ConsentChanged
import privacy.ConsentConnector
import app.analytics.AnalyticsTracker
import json.JsonBuilder
import tasks.DelayedTask
import user.PremiumStatus
import util.ArticleMatcher
import app.core.AppUtils
import app.util.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Nullable because destroy clears it, after which loadAd skips its request body.
 */
class InterstitialAdManager(
    private var activity: Activity?,
    private val _interstitialAdId: String,
    private val analytics: AnalyticsTracker,
    private val adName: String?,
    private val userManager: PremiumStatus,
    private val consentConnector: ConsentConnector
) {
    private var interstitialAd: InterstitialAd? = null
    /**
     * True from the moment a request is issued until its load callback runs, so a second request
     * is refused meanwhile.
     */
    private var loading = false

    /**
     * Reset by a successful load or a network change, and capped by scheduleRetry.
     */
    private var retryCount = 0

    /**
     * Started by scheduleRetry; its run calls loadAd, which rechecks every precondition.
     */
    private val retryTask = object : DelayedTask(10 * 1000L) {
        override fun run() {
            loadAd()
        }
    }

    /**
     * Registered at construction; destroy is what unregisters it.
     */
    init {
        EventBusHelper.register(this)
    }

    /**
     * Also resets loading, so a failed load does not leave loadAd stuck at its loading guard.
     */
    fun clearAd() {
        interstitialAd = null
        loading = false
    }

    /**
     * Nulling activity makes loadAd skip its request, unregistering stops event-driven reloads,
     * and any pending retry is cancelled.
     */
    fun destroy() {
        AppUtils.logDebug(javaClass.simpleName, "dispose()")
        activity = null
        retryTask.cancel()
        interstitialAd = null
        EventBusHelper.unregister(this)
    }

    /**
     * Analytics attribute. An ad unit id not listed here is reported as "unknown".
     */
    val adPlacement: String
        get() {
            // Matches on adUnitId, so a debug build always yields "debug"; the other names match
            // only when the configured id equals them exactly.
            return when (adUnitId) {
                "INTERSTITIAL_CHESTIONAR_AD_UNIT_ID" -> "chestionar"
                "INTERSTITIAL_LEARNING_AD_UNIT_ID" -> "learning"
                "INTERSTITIAL_CHESTIONAR_DETAIL_AD_UNIT_ID" -> "chestionar_detail"
                "ca-app-pub-3940256099942544/1033173712" -> "debug"
                else -> "unknown"
            }
        }

    /**
     * Debug builds always request the fixed debug unit instead of the configured id.
     */
    val adUnitId: String
        get() = if (DebugFlags.isDebug()) {
            "ca-app-pub-3940256099942544/1033173712"
        } else {
            _interstitialAdId
        }

    /**
     * Codes other than the four listed keep their number, e.g. 99 becomes "unknown: #99".
     */
    fun getErrorMessage(error: Int): String {
        return when (error) {
            AdRequest.ERROR_CODE_INTERNAL_ERROR -> "internal error"
            AdRequest.ERROR_CODE_INVALID_REQUEST -> "invalid request"
            AdRequest.ERROR_CODE_NETWORK_ERROR -> "network error"
            AdRequest.ERROR_CODE_NO_FILL -> "no fill"
            else -> "unknown: #$error"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(networkStateChange: NetworkStateChange) {
        // A new network state starts a fresh retry budget before trying again.
        retryCount = 0
        loadAd()
    }

    fun loadAd() {
        // Each guard below returns silently with no retry scheduled, so only a later event, retry
        // or dismissal calls loadAd again.
        if (interstitialAd != null) return
        if (userManager.isPremium()) return
        if (loading) return

        val consentStatus = consentConnector.getConsentStatus()
        // Requests wait until consent is known; the ConsentChanged handler calls this again.
        if (consentStatus == PrivateConsentStatus.UNKNOWN) return

        val initialized = AdsInitState.getInstance().initialized
        if (!initialized) return

        activity?.let { a ->
            val isOnline = NetworkUtils.isOnline(a)
            if (!isOnline) return

            val request = AdRequest.Builder().build()
            // In debug only test devices request ads; this return comes before loading is set, so
            // nothing stays blocked.
            if (DebugFlags.isDebug() && !request.isTestDevice(a)) return

            // Set before the request so that a call arriving before the callback stops at the
            // loading guard.
            loading = true
            InterstitialAd.load(a, adUnitId, request, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    setAd(ad)
                    logAdEvent("AdvertAdLoaded")
                    loading = false
                    retryCount = 0
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    logLoadFailed(error.code)
                    clearAd()
                    scheduleRetry()
                }
            })

            // Logged right after the request is issued, with the consent status it was made under.
            logLoadEvent(consentStatus)
        }
    }

    fun logLoadEvent(consentStatus: PrivateConsentStatus) {
        val attrs = JsonBuilder.build(
            this,
            "ad_id" to adPlacement,
            "consent_status" to consentStatus.name
        )

        analytics.track("AdvertLoad", attrs)
    }

    fun logLoadFailed(errorCode: Int) {
        val attrs = JsonBuilder.build(
            this,
            "error_code" to getErrorMessage(errorCode),
            "ad_id" to adPlacement
        )

        analytics.track("AdvertAdFailed", attrs)
    }

    fun logShowFailed(errorCode: Int) {
        val attrs = JsonBuilder.build(
            this,
            "error_code" to getErrorMessage(errorCode),
            "ad_id" to adPlacement
        )

        analytics.track("AdvertShowFailed", attrs)
    }

    fun logAdEvent(eventName: String) {
        val attrs = JsonBuilder.build(this, "ad_id" to adPlacement)
        analytics.track(eventName, attrs)
    }

    /**
     * Passing null only clears the ad; a non-null ad gets callbacks that clear it again once it is
     * dismissed or fails to show.
     */
    fun setAd(ad: InterstitialAd?) {
        interstitialAd = ad
        ad?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                logAdEvent("AdvertAdClicked")
            }

            override fun onAdDismissedFullScreenContent() {
                logAdEvent("AdvertAdDismissed")

                // Clearing first lets loadAd pass its first guard and preload the next ad.
                interstitialAd = null
                loadAd()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                logShowFailed(error.code)
                interstitialAd = null

                // Unlike dismissal, a show failure reloads only through the retry task, which uses
                // up the shared retry count.
                scheduleRetry()
            }

            override fun onAdImpression() {
                logAdEvent("AdvertImpression")
            }

            override fun onAdShowedFullScreenContent() {
                logAdEvent("AdvertShowedFullScreen")
            }
        }
    }

    fun scheduleRetry() {
        // The postfix increment compares the old value: counts 0 to 9 start the task, so ten
        // retries run; the next call resets the count to 0 and gives up, and a later failure
        // starts a new round.
        if (retryCount++ < 10) {
            retryTask.start()
        } else {
            retryCount = 0
        }
    }

    fun show() {
        // The ad is not cleared here; the full-screen callback clears it on dismissal or on show
        // failure.
        ArticleMatcher.safeLet(interstitialAd, activity) { ad, a ->
            if (userManager.isPremium()) return@safeLet

            // loadAd never loads for premium users, but a stored ad may have loaded before the
            // status changed, so the check repeats here.
            logAdEvent("AdvertShow")
            ad.show(a)
        }
    }

    /**
     * Each of these events may have lifted a precondition, so the handlers just let loadAd recheck
     * them all.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AdsInitEvent) {
        loadAd()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConsentChanged) {
        loadAd()
    }
}
