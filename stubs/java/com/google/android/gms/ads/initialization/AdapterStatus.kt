// Stand-in for the Google Mobile Ads SDK's AdapterStatus (com.google.android.gms.ads.initialization): one
// mediation adapter's initialisation state.
package com.google.android.gms.ads.initialization

interface AdapterStatus {

    enum class State { NOT_READY, READY }

    val description: String

    val initializationState: State

    val latency: Int
}
