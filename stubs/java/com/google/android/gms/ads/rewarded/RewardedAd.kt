// Stand-in for the Google Mobile Ads SDK's RewardedAd (com.google.android.gms.ads.rewarded): load reports no
// fill (see MobileAds.testFill), after it has returned; a loaded ad shows, grants its reward and is dismissed.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener

class RewardedAd private constructor() {

    var fullScreenContentCallback: FullScreenContentCallback? = null

    /**
     * The reward is always granted before dismissal; the real ad grants it only after the user has
     * watched enough of it.
     */
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        MobileAds.showFullScreen(fullScreenContentCallback) {
            listener.onUserEarnedReward(object : RewardItem {})
        }
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) {
            MobileAds.answerLoad(
                { loadCallback.onAdLoaded(RewardedAd()) },
                { error -> loadCallback.onAdFailedToLoad(error) }
            )
        }
    }
}
