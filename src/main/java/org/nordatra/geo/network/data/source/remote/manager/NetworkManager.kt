package org.nordatra.geo.network.data.source.remote.manager

import android.content.Context
import android.net.ConnectivityManager

/** Tells whether the device has a network to open the socket over. */
class NetworkManager(private val context: Context) {

    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }
}
