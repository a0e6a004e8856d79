/*
 * Wraps one UDP socket for request–reply exchanges. connect must run before sendAndReceive, and
 * close releases the socket.
 */
package unnamed

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

class UdpSender {
    private var socket: DatagramSocket? = null

    /**
     * The reply is read into the message buffer itself, overwriting it and truncating anything
     * beyond message.size. The receive call blocks until a datagram arrives.
     */
    suspend fun sendAndReceive(message: ByteArray) {
        val packet = DatagramPacket(message, message.size)
        socket!!.send(packet)
        socket!!.receive(packet)
    }

    suspend fun connect(host: String, port: Int) {
        socket = DatagramSocket()
        socket!!.connect(InetAddress.getByName(host), port)
    }

    fun close() {
        socket?.close()
    }
}
