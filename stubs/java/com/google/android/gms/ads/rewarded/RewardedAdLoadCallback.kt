// Stand-in for the Google Mobile Ads SDK's RewardedAdLoadCallback (com.google.android.gms.ads.rewarded): the
// outcome of RewardedAd.load.
package com.google.android.gms.ads.rewarded

import com.google.android.gms.ads.LoadAdError

abstract class RewardedAdLoadCallback {

    open fun onAdLoaded(rewardedAd: RewardedAd) {}

    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
