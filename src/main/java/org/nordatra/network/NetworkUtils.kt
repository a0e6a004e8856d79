package org.nordatra.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Connectivity checks. The variants without a context use the application context from Koin.
 */
object NetworkUtils : KoinComponent {

    private val appContext: Context by inject()

    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = isConnected(context)

    @JvmStatic
    fun isOnline(): Boolean = isConnected(appContext)

    @JvmStatic
    fun isInternetConnectionOk(): Boolean = isOnline()
}
