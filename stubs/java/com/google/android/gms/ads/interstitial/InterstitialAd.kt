// Stand-in for the Google Mobile Ads SDK's InterstitialAd (com.google.android.gms.ads.interstitial): load
// reports no fill (see MobileAds.testFill), after it has returned; a loaded ad shows and is dismissed.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds

class InterstitialAd private constructor() {

    var fullScreenContentCallback: FullScreenContentCallback? = null

    /**
     * The activity is not used; the real ad opens full screen over it, while here the callbacks
     * run with nothing drawn.
     */
    fun show(activity: Activity) {
        MobileAds.showFullScreen(fullScreenContentCallback, null)
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            MobileAds.answerLoad(
                { loadCallback.onAdLoaded(InterstitialAd()) },
                { error -> loadCallback.onAdFailedToLoad(error) }
            )
        }
    }
}
