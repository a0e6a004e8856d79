/*
 * Reports whether mobile data looks enabled by running four independent checks in turn. Two checks
 * depend on the SDK: a reflective settings read below API 26 and TelephonyManager.isDataEnabled
 * from API 26. The other two inspect live networks: the active network's type, and any network
 * with a cellular transport. A missing system service makes a check return false instead of
 * throwing.
 */
package org.nordatra.base.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import java.lang.reflect.Method
import timber.log.Timber

class MobileDataProvider(private val context: Context) {
    fun isEnabled(): Boolean {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        // The `||` operator short-circuits, so a later check, and its logging, runs only when
        // every earlier check returned false.
        return isEnabledBySettings(connectivityManager) ||
                isEnabledByActiveNetwork(connectivityManager) ||
                isEnabledByCapabilities(connectivityManager) ||
                isMobileDataEnabled(telephonyManager)
    }

    private fun isMobileDataEnabled(telephonyManager: TelephonyManager?): Boolean {
        return telephonyManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && telephonyManager.isDataEnabled
    }

    private fun isEnabledByCapabilities(connectivityManager: ConnectivityManager?): Boolean {
        if (connectivityManager == null) return false
        try {
            // Any cellular network counts, even one that is not the active network.
            val networks = connectivityManager.allNetworks
            networks.forEach { network ->
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                capabilities?.let {
                    if (it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return true
                    }
                }
            }
        } catch (e: Throwable) {
            Timber.e(e)
            // Errors are logged and treated as "not enabled", so isEnabled falls through to the
            // next check.
            return false
        }
        return false
    }

    private fun isEnabledByActiveNetwork(connectivityManager: ConnectivityManager?): Boolean {
        if (connectivityManager == null) return false
        val activeNetwork = connectivityManager.activeNetworkInfo
        return (activeNetwork?.type == ConnectivityManager.TYPE_MOBILE &&
                activeNetwork.isConnectedOrConnecting)
    }

    private fun isEnabledBySettings(connectivityManager: ConnectivityManager?): Boolean {
        var netState = false
        if (connectivityManager != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                // getDeclaredMethod sees only methods declared by the runtime class itself. If the
                // method is absent or invoking it fails, the exception is logged and false is
                // returned.
                val mTelephonyManagerClass = Class.forName(connectivityManager.javaClass.name)
                val mGetMobileDataMethod: Method =
                    mTelephonyManagerClass.getDeclaredMethod("getMobileDataEnabled")
                mGetMobileDataMethod.isAccessible = true
                val retObj = mGetMobileDataMethod.invoke(connectivityManager) as Boolean
                netState = retObj
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        return netState
    }
}
