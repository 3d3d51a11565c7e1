/*
 * Reports whether the device has a usable connection by reading the capabilities of
 * connectivityManager's active network inside io and mapping its transport to a code.
 */
package ru.syvotra.developer.abdulaev.tables.services

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import ru.syvotra.developer.abdulaev.tables.helpers.io
import splitties.systemservices.connectivityManager

object NetworkUtils : ConnectivityManager.NetworkCallback() {

    suspend fun isConnected() = io {
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // Wi-Fi maps to 2, cellular to 1 and VPN to 3, checked in that order. Null capabilities
        // (for example when there is no active network) or any other transport map to 0. Only the
        // result of > 0 is returned.
        when {
            capabilities == null -> 0
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 2
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 1
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> 3
            else -> 0
        } > 0
    }
}
