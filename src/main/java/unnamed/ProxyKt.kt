/*
 * Maps a java.net.Proxy's type to ProxyType, with DIRECT and any other type becoming UNKNOWN, and
 * exposes its address.
 */
package unnamed

import java.net.Proxy
import java.net.SocketAddress

internal fun Proxy.toProxyType(): ProxyType {
    return when (type()) {
        Proxy.Type.HTTP -> ProxyType.HTTP
        Proxy.Type.SOCKS -> ProxyType.SOCKS
        else -> ProxyType.UNKNOWN
    }
}

internal fun Proxy.getSocketAddress(): SocketAddress {
    return address()
}
