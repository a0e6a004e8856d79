package unnamed

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeoutOrNull

class HostNameResolver {
    /** The host's addresses of the asked families; none when the lookup takes longer than [timeoutMillis]. */
    suspend fun resolve(hostname: String, timeoutMillis: Long, inet: Boolean, inet6: Boolean): List<InetAddress> =
        withTimeoutOrNull(timeoutMillis) { runInterruptible(Dispatchers.IO) { InetAddress.getAllByName(hostname) } }
            .orEmpty()
            .filter { (inet && it is Inet4Address) || (inet6 && it is Inet6Address) }
}
