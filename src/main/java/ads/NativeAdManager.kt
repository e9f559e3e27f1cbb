/*
 * Loads one native ad into a given container through an AdLoader, renders it with a template view
 * and logs each step to analytics under a "NativeAdvert" prefix. load checks initialization,
 * consent, in-flight state, loaded state, disposal and network, in that order. It then builds a
 * loader whose native-ad callback passes the ad to showNativeAd, while the listener updates the
 * loading and loaded flags. A failed load calls load again at once, up to three times over the
 * manager's life. withImpressionCallback is the chaining entry that starts a load, and destroy
 * empties the container and blocks every later load.
 */
package ads

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.jalralor.ads.PrivateConsentStatus
import app.core.AppUtils
import app.core.DebugFlags
import app.network.NetworkUtils
import privacy.ConsentConnector
import app.analytics.AnalyticsTracker
import json.JsonBuilder
import org.json.JSONObject
import ro.lorrivik.scoala.R

class NativeAdManager(
    private val consentConnector: ConsentConnector,
    private val analytics: AnalyticsTracker,
    private val container: ViewGroup,
    private val _adId: String
) {
    /**
     * Set by the listener's onAdLoaded and cleared on close or failure; while it is true, load
     * refuses.
     */
    private var loaded = false
    private var loading = false
    /**
     * Set only by destroy and never cleared, so a destroyed instance cannot load again.
     */
    private var disposed = false
    /**
     * Kept so it can be released when a newer ad replaces it or when the manager is destroyed.
     */
    private var nativeAd: NativeAd? = null

    /**
     * Resolved once, on first use; debug builds always use the fixed debug unit.
     */
    private val adUnitId: String by lazy {
        if (DebugFlags.isDebug()) {
            "ca-app-pub-3940256099942544/2247696110"
        } else {
            _adId
        }
    }

    /**
     * Never reset in this class, so the retry limit in onAdFailedToLoad applies to the manager's
     * whole life.
     */
    private var retryCount = 0

    fun destroy() {
        AppUtils.logDebug("NativeAdvert", "dispose()")

        // Empties the container before the ad it displays is released.
        container.removeAllViews()

        disposed = true
        loading = false
        loaded = false
        nativeAd?.destroy()
        nativeAd = null
    }

    fun getPlacement(): String {
        // Compares the configured _adId, not adUnitId, so a debug build still reports "learning"
        // for that id; any other id is "unknown".
        if (_adId == "NATIVE_LEARNING_AD_UNIT_ID") {
            // learning native
            return "learning"
        } else {
            return "unknown"
        }
    }

    fun getContext(): Context {
        return container.context
    }

    /**
     * Codes other than the four listed are reported with their number, e.g. 42 becomes "unknown:
     * #42".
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

    /**
     * onAdImpression is captured by the listener and runs for each reported impression; retries
     * pass the same function on.
     */
    fun load(onAdImpression: () -> Unit) {
        // Logged before any check, so refused attempts are still counted.
        logEvent("LoadAdAttempt")

        // initialization status
        val initialized = AdsInitState.getInstance().initialized
        // Every guard below returns without scheduling anything; a caller or a failure retry must
        // call load again.
        if (!initialized) {
            AppUtils.logDebug("NativeAdvert", "Can't load native, admob not initialized")
            return
        }

        // consent status
        val consentStatus = consentConnector.getConsentStatus()
        if (consentStatus == PrivateConsentStatus.UNKNOWN) {
            AppUtils.logDebug("NativeAdvert", "Can't load native, consent is unknown")
            return
        }

        // are we loading ?
        if (loading) {
            AppUtils.logDebug("NativeAdvert", "Can't load native, it's already loading")
            return
        }

        // did we load already ?
        if (loaded) {
            AppUtils.logDebug("NativeAdvert", "Can't load native, it's already loaded")
            return
        }

        // Checked after the loading and loaded guards, both of which destroy clears, so a
        // destroyed manager stops here.
        if (disposed) {
            AppUtils.logDebug("NativeAdvert", "Can't load native, it's disposed")
            return
        }

        // is the internet available ?
        val a = getContext()
        val isOnline = NetworkUtils.isOnline(a)
        if (!isOnline) {
            AppUtils.logDebug("NativeAdvert", "Can't load native, no internet connection")
            return
        }

        // Logged only once every guard has passed, before the debug test-device check below.
        logEvent("LoadAd")

        // Load the ad

        val adNameOptions = NativeAdOptions.Builder()
            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
            .build()

        // The context comes from the container; forNativeAd delivers the ad for rendering, while
        // the listener only tracks state and logs.
        val adLoader = AdLoader.Builder(a, adUnitId)
            .forNativeAd { ad -> showNativeAd(ad) }
            .withNativeAdOptions(adNameOptions)
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    logEvent("Clicked")
                }

                // Clearing loaded lets a later load call request a fresh ad.
                override fun onAdClosed() {
                    loaded = false

                    logEvent("Closed")
                }

                override fun onAdFailedToLoad(loadError: LoadAdError) {
                    AppUtils.logWarning("NativeAdvert", "failed to load -> $loadError")

                    // Both flags are cleared before the retry so that the recursive load passes
                    // its guards.
                    loading = false
                    loaded = false

                    val attrs = JsonBuilder.build(
                        this,
                        "n_ad_id" to getPlacement(),
                        "error_code" to getErrorMessage(loadError.code),
                        "retry_count" to retryCount
                    )

                    // retry_count holds the value from before this failure is counted, so the
                    // first failure logs 0.
                    logEvent("LoadFailed", attrs)

                    // Trace: failures raise the count to 1, 2 and 3, and each of these reloads
                    // immediately; the fourth raises it to 4 and stops, so at most three retries
                    // run, with no delay.
                    retryCount++
                    if (retryCount <= 3) {
                        load(onAdImpression = onAdImpression)
                    }
                }

                override fun onAdImpression() {
                    logEvent("Impression")
                    onAdImpression.invoke()
                }

                override fun onAdLoaded() {
                    loading = false
                    // From here on, load refuses until onAdClosed or a failure clears this flag.
                    loaded = true
                    logEvent("Loaded")
                }

                override fun onAdOpened() {
                    logEvent("Opened")
                }

                override fun onAdSwipeGestureClicked() {
                    AppUtils.logDebug("NativeAdvert", "gesture-clicked")
                }
            })
            .build()

        // create the ad request
        val request = AdRequest.Builder().build()

        // load the ad
        if (DebugFlags.isDebug() && !request.isTestDevice(getContext())) {
            AppUtils.logWarning("NativeAdvert", "Can't load advert, we're in debug and NOT TEST DEVICE")
            return
        }

        adLoader.loadAd(request)

        // Set only after the request is issued, so the debug return above leaves loading false.
        loading = true
    }

    /**
     * Prefixes every event name, e.g. "Loaded" is tracked as "NativeAdvertLoaded"; attrs stays
     * null unless a caller passes it.
     */
    fun logEvent(eventName: String, attrs: JSONObject? = null) {
        analytics.track("NativeAdvert$eventName", attrs)
    }

    fun showNativeAd(ad: NativeAd) {
        val styles = NativeTemplateStyle.Builder().build()

        val inflater = LayoutInflater.from(getContext())
        // Inflated with the container for layout parameters but not attached; it is added below,
        // once the old views are removed.
        val template = inflater.inflate(R.layout.view_learning_native, container, false) as TemplateView
        template.setStyles(styles)
        template.setNativeAd(ad)

        // The ad this one replaces is released; destroy() releases the one kept here.
        nativeAd?.destroy()
        nativeAd = ad
        // Only the newest template stays in the container.
        container.removeAllViews()
        container.addView(template)
    }

    /**
     * Starts loading at once and returns this manager so the call can follow construction; if a
     * guard refuses, nothing loads later on its own.
     */
    fun withImpressionCallback(onAdImpression: () -> Unit): NativeAdManager {
        load(onAdImpression)
        return this
    }
}
