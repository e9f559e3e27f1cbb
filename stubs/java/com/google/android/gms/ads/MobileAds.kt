// Stand-in for the Google Mobile Ads SDK's entry point (com.google.android.gms.ads.MobileAds): initialize
// answers on the main thread with an empty adapter status map. Ads of every format report no fill, unless a
// test has set testFill: then loads succeed, and a shown ad is shown, grants its reward (rewarded) and is
// dismissed. Nothing but tests sets testFill.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {

    /**
     * Test hook: true makes every later load succeed. Only tests set it.
     */
    @JvmStatic
    var testFill = false

    private var requestConfiguration = RequestConfiguration.Builder().build()

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        val status = object : InitializationStatus {
            override val adapterStatusMap = emptyMap<String, AdapterStatus>()
        }
        Handler(Looper.getMainLooper()).post {
            listener.onInitializationComplete(status)
        }
    }

    /**
     * The configuration is stored, but no load here reads it; the real SDK uses the test device
     * ids to serve test ads to those devices.
     */
    @JvmStatic
    fun setRequestConfiguration(requestConfiguration: RequestConfiguration) {
        this.requestConfiguration = requestConfiguration
    }

    /**
     * Runs the outcome of a load on the main thread, after load has returned, as the SDK does.
     */
    internal fun answerLoad(onLoaded: () -> Unit, onFailed: (LoadAdError) -> Unit) {
        val fill = testFill
        Handler(Looper.getMainLooper()).post {
            if (fill) {
                onLoaded()
            } else {
                onFailed(LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."))
            }
        }
    }

    /**
     * Shows a loaded full-screen ad: shown, impression, the reward if any, dismissed, on the main thread.
     */
    internal fun showFullScreen(callback: FullScreenContentCallback?, onReward: (() -> Unit)?) {
        Handler(Looper.getMainLooper()).post {
            callback?.onAdShowedFullScreenContent()
            callback?.onAdImpression()
            onReward?.invoke()
            callback?.onAdDismissedFullScreenContent()
        }
    }
}
