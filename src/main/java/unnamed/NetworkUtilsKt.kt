package unnamed

import android.net.ConnectivityManager
import android.net.Network

/**
 * Returns the currently active network, if any.
 */
val ConnectivityManager.activeNetwork: Network? get() = activeNetwork
