// Stand-in for the Google Mobile Ads SDK's AdListener (com.google.android.gms.ads): the events of a native ad
// load; each does nothing unless overridden.
package com.google.android.gms.ads

abstract class AdListener {

    open fun onAdClicked() {}

    open fun onAdClosed() {}

    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}

    open fun onAdImpression() {}

    open fun onAdLoaded() {}

    open fun onAdOpened() {}

    open fun onAdSwipeGestureClicked() {}
}
