// Stand-in for the Google Mobile Ads SDK's AdLoader (com.google.android.gms.ads): loads one native ad; it
// reports no fill (see MobileAds.testFill), after loadAd has returned.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(
    private val nativeAdLoadedListener: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?
) {

    class Builder(private val context: Context, private val adUnitId: String) {
        private var nativeAdLoadedListener: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder {
            nativeAdLoadedListener = listener
            return this
        }

        /**
         * The options are dropped; the real Builder passes them into the load, where they set, for
         * example, the AdChoices icon's corner.
         */
        fun withNativeAdOptions(options: NativeAdOptions): Builder = this

        fun withAdListener(listener: AdListener): Builder {
            adListener = listener
            return this
        }

        fun build(): AdLoader = AdLoader(nativeAdLoadedListener, adListener)
    }

    /**
     * The request and the ad unit id are never read here, unlike the real loader, which sends both
     * to the ad server.
     */
    fun loadAd(adRequest: AdRequest) {
        MobileAds.answerLoad(
            {
                nativeAdLoadedListener?.onNativeAdLoaded(NativeAd())
                adListener?.onAdLoaded()
            },
            { error -> adListener?.onAdFailedToLoad(error) }
        )
    }
}
