/*
 * Immutable event reporting whether the network is connected after a change.
 */
package com.telbelia

import androidx.annotation.Keep

@Keep
data class NetworkStateChange(val isConnected: Boolean)
