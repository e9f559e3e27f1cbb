// Stand-in for the Google Mobile Ads SDK's InitializationStatus (com.google.android.gms.ads.initialization):
// the status of each mediation adapter, by adapter class name.
package com.google.android.gms.ads.initialization

interface InitializationStatus {
    val adapterStatusMap: Map<String, AdapterStatus>
}
