/*
 * Extension that returns the address reported by a SocketAddressSource.
 */
package unnamed

import java.net.SocketAddress

internal fun SocketAddressSource.toSocketAddress(): SocketAddress {
    return this.getSocketAddress()
}
