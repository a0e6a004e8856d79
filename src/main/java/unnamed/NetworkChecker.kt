package unnamed

import org.nordatra.network.NetworkUtils

/** Whether the phone is online (the loud signal checks before it sends: SignalInternalInteractorImpl). */
fun interface NetworkChecker {
    fun isConnected(): Boolean

    companion object {
        /** The app's connectivity check (NetworkUtils). */
        val DEVICE = NetworkChecker { NetworkUtils.isOnline() }
    }
}
