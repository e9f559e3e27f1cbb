// Stand-in for the Google Mobile Ads SDK's NativeAdOptions (com.google.android.gms.ads.nativead): where the
// AdChoices icon goes.
package com.google.android.gms.ads.nativead

class NativeAdOptions private constructor(private val adChoicesPlacement: Int) {

    class Builder {
        private var adChoicesPlacement = ADCHOICES_TOP_RIGHT

        fun setAdChoicesPlacement(adChoicesPlacement: Int): Builder {
            this.adChoicesPlacement = adChoicesPlacement
            return this
        }

        fun build(): NativeAdOptions = NativeAdOptions(adChoicesPlacement)
    }

    companion object {
        const val ADCHOICES_TOP_RIGHT = 1
    }
}
