// Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener
// (com.google.android.gms.ads.initialization): told when MobileAds.initialize has completed.
package com.google.android.gms.ads.initialization

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}
