// Stand-in for the Google Mobile Ads SDK's NativeAd (com.google.android.gms.ads.nativead): a loaded native ad,
// which only AdLoader makes.
package com.google.android.gms.ads.nativead

class NativeAd internal constructor() {

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }

    /**
     * Does nothing here; the real destroy releases the ad's resources.
     */
    fun destroy() {}
}
