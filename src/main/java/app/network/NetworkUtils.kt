/*
 * Reports whether the active network uses Wi-Fi, cellular or Ethernet transport. It returns false
 * when there is no connectivity service, no active network or no capabilities.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Utility helpers for network information.
 */
abstract class NetworkUtils {

    companion object {

        fun isOnline(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (manager != null) {
                val network = manager.activeNetwork ?: return false
                val capabilities = manager.getNetworkCapabilities(network) ?: return false
                // Only the transport is checked, not validated internet access, so Wi-Fi without
                // internet still returns true.
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            }

            return false
        }
    }
}
