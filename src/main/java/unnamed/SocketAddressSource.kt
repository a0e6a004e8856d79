/*
 * A sealed base for types that each supply a socket address when asked.
 */
package unnamed

import java.net.SocketAddress

internal sealed class SocketAddressSource {
    abstract fun getSocketAddress(): SocketAddress
}
