// Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback (com.google.android.gms.ads.interstitial):
// the outcome of InterstitialAd.load.
package com.google.android.gms.ads.interstitial

import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAdLoadCallback {

    open fun onAdLoaded(interstitialAd: InterstitialAd) {}

    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
