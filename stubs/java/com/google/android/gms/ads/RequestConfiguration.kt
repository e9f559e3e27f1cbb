// Stand-in for the Google Mobile Ads SDK's RequestConfiguration (com.google.android.gms.ads): holds the test
// device ids that MobileAds.setRequestConfiguration is given.
package com.google.android.gms.ads

/**
 * No getter exposes the ids here, unlike the real class's getTestDeviceIds.
 */
class RequestConfiguration private constructor(private val testDeviceIds: List<String>) {

    class Builder {
        private var testDeviceIds: List<String> = emptyList()

        fun setTestDeviceIds(testDeviceIds: List<String>): Builder {
            this.testDeviceIds = testDeviceIds
            return this
        }

        fun build(): RequestConfiguration = RequestConfiguration(testDeviceIds)
    }
}
