/*
 * Starts watching connectivity at construction and posts a NetworkStateChange to the default
 * EventBus each time a network becomes available or is lost. On API 24 and above it follows the
 * default network. Below that, it listens for any network with cellular or Wi-Fi transport.
 */
package app.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.telbelia.NetworkStateChange
import org.greenrobot.eventbus.EventBus

/**
 * Tracks connectivity changes and emits [NetworkStateChange] events through
 * the application bus.
 */
class NetworkMonitor(private val application: Application) {

    private val connectivityManager: ConnectivityManager by lazy {
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * Created on first access in init, and the same instance is used for every registration.
     */
    private val callback: ConnectivityManager.NetworkCallback by lazy {
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                postState(true)
            }

            override fun onLost(network: Network) {
                postState(false)
            }
        }
    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(callback)
        } else {
            registerLegacyCallback()
        }
    }

    private fun registerLegacyCallback() {
        // Adding two transport types makes the request match networks that have either one. With
        // several matching networks, each posts its own events, so a false can arrive while
        // another network is still up.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()

        connectivityManager.registerNetworkCallback(request, callback)
    }

    private fun postState(connected: Boolean) {
        EventBus.getDefault().post(NetworkStateChange(connected))
    }
}
