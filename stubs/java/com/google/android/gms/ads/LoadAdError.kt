// Stand-in for the Google Mobile Ads SDK's LoadAdError (com.google.android.gms.ads): the error of a failed load.
package com.google.android.gms.ads

class LoadAdError(code: Int, message: String) : AdError(code, message)
