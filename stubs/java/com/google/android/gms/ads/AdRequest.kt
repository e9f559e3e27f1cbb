// Stand-in for the Google Mobile Ads SDK's AdRequest (com.google.android.gms.ads): an empty request, its
// error codes, and isTestDevice, which is false (no device here is a registered test device).
package com.google.android.gms.ads

import android.content.Context

class AdRequest private constructor() {

    class Builder {
        fun build(): AdRequest = AdRequest()
    }

    fun isTestDevice(context: Context): Boolean = false

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_INVALID_REQUEST = 1
        const val ERROR_CODE_NETWORK_ERROR = 2
        const val ERROR_CODE_NO_FILL = 3
    }
}
